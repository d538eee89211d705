/*
 * Supplies ThemeManager with the stored theme name and decides whether the chosen or device
 * language is one the app supports.
 */
package com.caldazo.pig.data

import com.caldazo.walkr.theme.ThemeManager
import com.caldazo.walkr.ui.LanguageUtil
import com.caldazo.walkr.ui.PrefsStore
import java.util.Locale

object ThemeConfig : ThemeManager.Config() {

    /**
     * Falls back to "theme_red" when no theme is stored.
     */
    override fun getThemeName() = PrefsStore.getString("KEY_THEME", "theme_red")

    val isSupportedLanguage: Boolean
        get() {
            val language = LanguageUtil.language
            // "system_language" follows the device locale.
            val language2 = if (language.equals("system_language", ignoreCase = true)) {
                Locale.getDefault().language + "-" + Locale.getDefault().country
            } else language
            // "zh-CN" splits into language and country; a bare "en" builds a language-only Locale.
            val data = language2.split("-")
            var locale = if (data.size == 1) {
                Locale(data[0])
            } else {
                Locale(data[0], data[1])
            }
            var localeCode = locale.language
            if (!locale.country.isEmpty()) {
                localeCode += "-" + locale.country
            }
            // "zh-CN" passes in any case, as does any tag starting with "en"; plain "zh" fails.
            return localeCode.equals("zh-cn", ignoreCase = true) || localeCode.startsWith("en")
        }
}
