package com.caldazo.walkr.ui

import android.content.Context
import android.content.SharedPreferences

/**
 * One SharedPreferences file for the whole app, opened once by [init] from the Application.
 * `putX` writes in the background (apply), `commitX` writes at once (commit), for values that are
 * read back right after, e.g. by a widget or a theme switch.
 */
object PrefsStore {

    /**
     * Used before init, every call throws UninitializedPropertyAccessException.
     */
    private lateinit var prefs: SharedPreferences

    @JvmStatic
    val instance: PrefsStore
        get() = this

    @JvmStatic
    fun init(name: String, context: Context) {
        // The application context, so no Activity is held; calling init again switches to the
        // named file.
        prefs = context.applicationContext.getSharedPreferences(name, Context.MODE_PRIVATE)
    }

    @JvmStatic
    fun getInt(key: String, def: Int): Int = prefs.getInt(key, def)

    @JvmStatic
    fun getLong(key: String, def: Long): Long = prefs.getLong(key, def)

    /**
     * Never returns null: any null from prefs is replaced by def.
     */
    @JvmStatic
    fun getString(key: String, def: String): String = prefs.getString(key, def) ?: def

    @JvmStatic
    fun getBoolean(key: String, def: Boolean): Boolean = prefs.getBoolean(key, def)

    @JvmStatic
    fun putInt(key: String, value: Int) = prefs.edit().putInt(key, value).apply()

    @JvmStatic
    fun putLong(key: String, value: Long) = prefs.edit().putLong(key, value).apply()

    /**
     * A null value removes the key, so later reads return def.
     */
    @JvmStatic
    fun putString(key: String, value: String?) = prefs.edit().putString(key, value).apply()

    @JvmStatic
    fun putBoolean(key: String, value: Boolean) = prefs.edit().putBoolean(key, value).apply()

    /**
     * Blocks until written and returns false if the write failed.
     */
    @JvmStatic
    fun commitInt(key: String, value: Int): Boolean = prefs.edit().putInt(key, value).commit()

    @JvmStatic
    fun commitLong(key: String, value: Long): Boolean = prefs.edit().putLong(key, value).commit()

    @JvmStatic
    fun commitString(key: String, value: String?): Boolean = prefs.edit().putString(key, value).commit()

    @JvmStatic
    fun commitBoolean(key: String, value: Boolean): Boolean = prefs.edit().putBoolean(key, value).commit()
}
