package com.caldazo.walkr.theme

import android.annotation.SuppressLint
import android.content.Context
import android.content.res.Configuration
import android.graphics.Color
import androidx.core.content.ContextCompat
import com.caldazo.pig.data.ThemeConfig
import com.caldazo.walkr.R
import com.caldazo.walkr.ui.PrefsStore
import java.lang.ref.WeakReference

/**
 * Single shared instance reached through getInstance(). Every color stays 0 and every flag stays
 * false until register runs.
 */
class ThemeManager private constructor() {
    private lateinit var provider: ThemeProvider
    /**
     * Reading this before register throws UninitializedPropertyAccessException. Toasts and
     * Config color lookups both go through it.
     */
    lateinit var context: Context
        private set

    var themeColor = 0 // 当前主题的主色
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

    var isNightMode = false // 夜晚模式打开了吗
        private set
    var isFontEnabled = false
        private set
    private var themeName: String = ""
    val theme: String
        get() = themeName

    /**
     * Listeners are held weakly, so registering does not keep them alive. Cleared entries are
     * dropped while notifying.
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
        for (listener in liveListeners()) {
            listener.onNightModeChanged(night)
        }
    }

    /**
     * 刷新主题颜色，并且通知所有的监听者更新
     */
    fun refreshTheme() {
        setTheme(provider.getThemeName())
    }

    /**
     * Applies the given theme name and notifies every listener.
     */
    fun setTheme(theme: String) {
        // Same order as refreshNightMode: store the colors first, then notify.
        updateThemeColors(theme)
        for (listener in liveListeners()) {
            listener.onThemeChanged(theme)
        }
    }

    /**
     * Re-reads both the theme and the night mode from the provider and notifies the listeners.
     */
    fun refresh() {
        refreshTheme()
        refreshNightMode()
    }

    /**
     * Drops cleared references and returns a copy, so listeners that register new views while
     * being notified do not disturb the iteration.
     */
    private fun liveListeners(): List<ThemeChangeListener> {
        listeners.removeAll { it.get() == null }
        return listeners.mapNotNull { it.get() }
    }

    /**
     * 日夜间颜色更新
     */
    private fun updateNightColors(night: Boolean) {
        isNightMode = night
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
        themeColor = provider.getColorPrimary(theme)
        colorTrans = provider.getColorTrans(theme)
        colorDark = provider.getColorDark(theme)
    }

    fun addListener(listener: ThemeChangeListener) {
        listeners.add(WeakReference(listener))
    }

    fun registerListener(listener: ThemeChangeListener) {
        addListener(listener)
    }

    /** Same night flag, under the name the activities use. */
    val isDarkTheme: Boolean
        get() = isNightMode

    /** The theme accent (color mode 0). */
    fun getColor(): Int = themeColor

    fun getMainColor(): Int = themeColor

    fun getNormalColor(): Int = themeColor

    fun getExpenseColor(): Int = themeColor

    /** The darker theme shade, for pressed states and the second widget indicator. */
    fun getPressedColor(): Int = colorDark

    fun getBalanceColor(): Int = colorDark

    /** The translucent theme shade (color mode 2), also used for tracks behind progress. */
    fun getPrimaryLightColor(): Int = colorTrans

    fun getTrackColor(): Int = colorTrans

    fun getTextPrimaryColor(): Int = textColor

    /** Black by day, white by night. */
    fun getBlackWhiteColor(): Int = if (isNightMode) Color.WHITE else Color.BLACK

    /** Text drawn on the primary text colour takes the page colour, and the other way round. */
    fun getContrastTextColor(): Int = primaryColor

    fun getContrastInverseTextColor(): Int = textSecondaryColor

    fun getHintColor(): Int = textHintColor

    fun getDisabledColor(): Int = textHintColor

    /** Cards and surfaces take the primary (page) colour; the window behind them the dark one. */
    fun getCardColor(): Int = primaryColor

    fun cardBackgroundColor(): Int = primaryColor

    fun getSurfaceColor(): Int = primaryColor

    fun getBackgroundColor(): Int = primaryDarkColor

    fun getSecondaryColor(): Int = textSecondaryColor

    fun getDividerColor(): Int = shadowColor

    fun getStatusBarColor(): Int = primaryColor

    /**
     * Used for the navigation bar when its icons cannot be made dark: a dark colour by day so the
     * light icons stay readable, the page colour by night.
     */
    val navBarColor: Int
        get() = if (isNightMode) primaryColor else textColor

    /** At night the status bar takes the theme colour with light icons. */
    fun isTransparentStatusBar(): Boolean = isNightMode

    /**
     * The holder object is initialized on first access, so the manager is built lazily on the
     * first getInstance call.
     */
    private object ThemeController {
        @SuppressLint("CI_StaticFieldLeak", "StaticFieldLeak")
        val instance = ThemeManager()
    }

    abstract class Config : ThemeProvider {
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
         * Resolves through the manager's stored context, so it only works after register has set it.
         */
        private fun getColor(resId: Int): Int {
            return ContextCompat.getColor(getInstance().context, resId)
        }
    }

    interface ThemeProvider {
        val isNightMode: Boolean
        fun getThemeName(): String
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
     * The provider must be both a ThemeConfig and a Config, or the casts throw
     * ClassCastException. Provider and context are assigned first because the color lookups and
     * isNightMode read the context back through getInstance(). No listener is notified here.
     */
    fun register(themeProvider: ThemeProvider, context: Context) {
        this.provider = themeProvider
        this.context = context
        this.isFontEnabled = (themeProvider as ThemeConfig).isSupportedLanguage
        this.updateThemeColors(themeProvider.getThemeName())
        this.updateNightColors((themeProvider as Config).isNightMode)
    }
}
