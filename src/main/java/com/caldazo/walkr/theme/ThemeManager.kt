package com.caldazo.walkr.theme

import android.annotation.SuppressLint
import android.content.Context
import android.content.res.Configuration
import androidx.core.content.ContextCompat
import com.caldazo.pig.data.ThemeConfig
import com.caldazo.walkr.R
import com.caldazo.walkr.ui.PrefsStore
import java.lang.ref.WeakReference

/**
 * Single shared instance reached through getInstance(). Every color stays 0 and every flag stays
 * false until init runs.
 */
class ThemeManager private constructor() {
    private lateinit var provider: ThemeProvider
    /**
     * Reading this before init throws UninitializedPropertyAccessException. Toasts and
     * DefaultThemeProvider color lookups both go through it.
     */
    lateinit var context: Context
        private set

    var colorPrimary = 0 // 当前主题的主色
        private set
    var colorTrans = 0
        private set
    var colorDark = 0
        private set
    var primaryColor = 0
        private set
    var primaryDarkColor = 0
        private set
    var textColor = 0
        private set
    var textSecondaryColor = 0
        private set
    var textHintColor = 0
        private set
    var shadowColor = 0
        private set
    var shadowDarkColor = 0
        private set

    var nightMode = false // 夜晚模式打开了吗
        private set
    var compact = false
        private set
    var themeName: String? = null
        private set

    /**
     * Listeners are held weakly, so registering does not keep them alive. Cleared entries are
     * skipped while notifying.
     */
    private val listeners: MutableList<WeakReference<ThemeChangeListener>> = ArrayList()

    /**
     * 刷新日夜颜色值，并且通知所有的监听者更新
     */
    fun refreshNightMode() {
        val night = provider.isNightMode
        // Colors are stored before listeners run, so a listener that reads the getters sees the
        // new night-mode values.
        updateNightColors(night)
        for (listenerRef in listeners) {
            val listener = listenerRef.get()
            listener?.onNightModeChanged(night)
        }
    }

    /**
     * 刷新主题颜色，并且通知所有的监听者更新
     */
    fun refreshTheme() {
        val theme = provider.themeName
        // Same order as refreshNightMode: store the colors first, then notify.
        updateThemeColors(theme)
        for (listenerRef in listeners) {
            val listener = listenerRef.get()
            listener?.onThemeChanged(theme)
        }
    }

    /**
     * 日夜间颜色更新
     */
    private fun updateNightColors(night: Boolean) {
        nightMode = night
        primaryColor = provider.getPrimaryColor(night)
        primaryDarkColor = provider.getPrimaryDarkColor(night)
        textColor = provider.getTextColor(night)
        textSecondaryColor = provider.getTextSecondaryColor(night)
        textHintColor = provider.getTextHintColor(night)
        shadowColor = provider.getShadowColor(night)
        shadowDarkColor = provider.getShadowDarkColor(night)
    }

    private fun updateThemeColors(theme: String) {
        themeName = theme
        colorPrimary = provider.getColorPrimary(theme)
        colorTrans = provider.getColorTrans(theme)
        colorDark = provider.getColorDark(theme)
    }

    fun addListener(listener: ThemeChangeListener) {
        listeners.add(WeakReference(listener))
    }

    /**
     * The holder object is initialized on first access, so the manager is built lazily on the
     * first getInstance call.
     */
    private object ThemeController {
        @SuppressLint("CI_StaticFieldLeak", "StaticFieldLeak")
        val instance = ThemeManager()
    }

    abstract class DefaultThemeProvider : ThemeProvider {
        /**
         * True only when KEY_NIGHT_MODE is on. If KEY_NIGHT_MODE_BY_SYSTEM is also on, the system
         * uiMode must report night too. For example, both keys on with the system in day mode
         * gives false.
         */
        override val isNightMode: Boolean
            /**
             * 是否开启夜间模式，包含了是否跟随系统切换的检测
             */
            get() = PrefsStore.getBoolean("KEY_NIGHT_MODE", false)
                    && (!PrefsStore.getBoolean("KEY_NIGHT_MODE_BY_SYSTEM", false) || ((getInstance().context.resources.configuration.uiMode
                    and Configuration.UI_MODE_NIGHT_MASK) == Configuration.UI_MODE_NIGHT_YES))

        override fun getPrimaryColor(night: Boolean): Int {
            return if (night) getColor(R.color.night_primary) else getColor(R.color.day_primary)
        }

        override fun getPrimaryDarkColor(night: Boolean): Int {
            return if (night) getColor(R.color.night_primary_dark) else getColor(R.color.day_primary_dark)
        }

        /**
         * Any name not listed, including an empty one, falls back to the green palette.
         * getColorTrans and getColorDark do the same.
         */
        override fun getColorPrimary(themeName: String): Int {
            return when (themeName) {
                "theme_yellow" -> getColor(R.color.yellow_primary)
                "theme_green" -> getColor(R.color.green_primary)
                "theme_red" -> getColor(R.color.red_primary)
                "theme_blue" -> getColor(R.color.blue_primary)
                "theme_cyan" -> getColor(R.color.cyan_primary)
                else -> getColor(R.color.green_primary)
            }
        }

        override fun getColorTrans(themeName: String): Int {
            return when (themeName) {
                "theme_yellow" -> getColor(R.color.yellow_trans)
                "theme_green" -> getColor(R.color.green_trans)
                "theme_red" -> getColor(R.color.red_trans)
                "theme_blue" -> getColor(R.color.blue_trans)
                "theme_cyan" -> getColor(R.color.cyan_trans)
                else -> getColor(R.color.green_trans)
            }
        }

        override fun getColorDark(themeName: String): Int {
            return when (themeName) {
                "theme_yellow" -> getColor(R.color.yellow_dark)
                "theme_green" -> getColor(R.color.green_dark)
                "theme_red" -> getColor(R.color.red_dark)
                "theme_blue" -> getColor(R.color.blue_dark)
                "theme_cyan" -> getColor(R.color.cyan_dark)
                else -> getColor(R.color.green_dark)
            }
        }

        override fun getTextColor(night: Boolean): Int {
            return if (night) getColor(R.color.night_text_color) else getColor(R.color.day_text_color)
        }

        override fun getTextSecondaryColor(night: Boolean): Int {
            return if (night) getColor(R.color.night_text_secondary) else getColor(R.color.day_text_secondary)
        }

        override fun getTextHintColor(night: Boolean): Int {
            return if (night) getColor(R.color.night_text_hint) else getColor(R.color.day_text_hint)
        }

        override fun getShadowColor(night: Boolean): Int {
            return if (night) getColor(R.color.night_shadow) else getColor(R.color.day_shadow)
        }

        override fun getShadowDarkColor(night: Boolean): Int {
            return if (night) getColor(R.color.night_shadow_dark) else getColor(R.color.day_shadow_dark)
        }

        /**
         * Resolves through the manager's stored context, so it only works after init has set it.
         */
        private fun getColor(resId: Int): Int {
            return ContextCompat.getColor(getInstance().context, resId)
        }
    }

    interface ThemeProvider {
        val isNightMode: Boolean
        val themeName: String
        fun getColorPrimary(theme: String): Int
        fun getColorTrans(theme: String): Int
        fun getColorDark(theme: String): Int
        fun getPrimaryColor(night: Boolean): Int
        fun getPrimaryDarkColor(night: Boolean): Int
        fun getTextColor(night: Boolean): Int
        fun getTextSecondaryColor(night: Boolean): Int
        fun getTextHintColor(night: Boolean): Int
        fun getShadowColor(night: Boolean): Int
        fun getShadowDarkColor(night: Boolean): Int
    }

    interface ThemeChangeListener {
        fun onNightModeChanged(night: Boolean)
        fun onThemeChanged(theme: String)
    }

    companion object {
        @JvmStatic
        fun getInstance(): ThemeManager = ThemeController.instance
    }

    /**
     * The provider must be both a ThemeConfig and a DefaultThemeProvider, or the casts throw
     * ClassCastException. Provider and context are assigned first because the color lookups and
     * isNightMode read the context back through getInstance(). No listener is notified here.
     */
    fun init(themeProvider: ThemeProvider, context: Context) {
        this.provider = themeProvider
        this.context = context
        this.compact = (themeProvider as ThemeConfig).isSimpleLanguage
        this.updateThemeColors(themeProvider.themeName)
        this.updateNightColors((themeProvider as DefaultThemeProvider).isNightMode)
    }
}
