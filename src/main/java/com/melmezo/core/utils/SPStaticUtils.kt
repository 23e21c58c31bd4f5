/*
 * Typed put, get and remove calls on one private SharedPreferences file named "spUtils", which
 * every call looks up again through Utils.getApp.
 */
package com.melmezo.core.utils

import android.content.Context
import android.content.SharedPreferences

/**
 * Static access to the app's default SharedPreferences file.
 */
object SPStaticUtils {
    private val sp: SharedPreferences
        get() = Utils.getApp().getSharedPreferences("spUtils", Context.MODE_PRIVATE)

    /**
     * apply saves to disk in the background, but reads see the new value at once; a null String
     * removes the key.
     */
    @JvmStatic
    fun put(key: String, value: String?) = sp.edit().putString(key, value).apply()

    @JvmStatic
    fun put(key: String, value: Int) = sp.edit().putInt(key, value).apply()

    @JvmStatic
    fun put(key: String, value: Long) = sp.edit().putLong(key, value).apply()

    @JvmStatic
    fun put(key: String, value: Float) = sp.edit().putFloat(key, value).apply()

    @JvmStatic
    fun put(key: String, value: Boolean) = sp.edit().putBoolean(key, value).apply()

    @JvmStatic
    @JvmOverloads
    fun getString(key: String, defaultValue: String? = ""): String? = sp.getString(key, defaultValue)

    /**
     * A missing key gives the default (-1 for numbers, "" for strings); reading a key stored with
     * another type throws ClassCastException.
     */
    @JvmStatic
    @JvmOverloads
    fun getInt(key: String, defaultValue: Int = -1): Int = sp.getInt(key, defaultValue)

    @JvmStatic
    @JvmOverloads
    fun getLong(key: String, defaultValue: Long = -1L): Long = sp.getLong(key, defaultValue)

    @JvmStatic
    @JvmOverloads
    fun getBoolean(key: String, defaultValue: Boolean = false): Boolean = sp.getBoolean(key, defaultValue)

    @JvmStatic
    fun remove(key: String) = sp.edit().remove(key).apply()
}
