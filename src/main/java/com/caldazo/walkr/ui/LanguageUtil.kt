package com.caldazo.walkr.ui

/**
 * The app language chosen by the user: "system_language" to follow the device, or a tag such as
 * "zh-CN".
 */
object LanguageUtil {

    private const val KEY_LANGUAGE = "key_language"

    /**
     * Read on every access, so a change saved in PrefsStore applies at once.
     */
    @JvmStatic
    val language: String
        get() = PrefsStore.getString(KEY_LANGUAGE, "system_language")
}
