/*
 * Wraps one SharedPreferences instance; the private constructor leaves the companion factory as
 * the only way to build it. Getters read straight from the preferences. Each put, remove and clear
 * opens a fresh editor and calls apply(), which updates memory at once and writes the file in the
 * background.
 */
package com.allalix.yxsp

import android.content.Context
import android.content.SharedPreferences

/**
 * A key-value store over one SharedPreferences file; each put is written at once.
 */
class YxSP private constructor(private val preferences: SharedPreferences) {

    /**
     * The platform getString is nullable, so the elvis keeps this overload non-null by falling
     * back to defValue.
     */
    fun getString(key: String, defValue: String): String = preferences.getString(key, defValue) ?: defValue

    /**
     * The stored string, or [defValue] (which may be null) when there is none.
     */
    @JvmName("getStringOrNull")
    fun getString(key: String, defValue: String?): String? = preferences.getString(key, defValue)

    /**
     * Passing null is treated by SharedPreferences as removing the key, so a later read returns
     * the default.
     */
    fun putString(key: String, value: String?) {
        preferences.edit().putString(key, value).apply()
    }

    fun getBoolean(key: String, defValue: Boolean): Boolean = preferences.getBoolean(key, defValue)

    fun putBoolean(key: String, value: Boolean) {
        preferences.edit().putBoolean(key, value).apply()
    }

    /**
     * The platform throws ClassCastException if the key holds a value of another type.
     */
    fun getInt(key: String, defValue: Int): Int = preferences.getInt(key, defValue)

    fun putInt(key: String, value: Int) {
        preferences.edit().putInt(key, value).apply()
    }

    fun getLong(key: String, defValue: Long): Long = preferences.getLong(key, defValue)

    fun putLong(key: String, value: Long) {
        preferences.edit().putLong(key, value).apply()
    }

    fun getFloat(key: String, defValue: Float): Float = preferences.getFloat(key, defValue)

    fun putFloat(key: String, value: Float) {
        preferences.edit().putFloat(key, value).apply()
    }

    fun remove(key: String) {
        preferences.edit().remove(key).apply()
    }

    /**
     * Empties the whole preferences file, not only keys written through this class.
     */
    fun clear() {
        preferences.edit().clear().apply()
    }

    companion object {
        @JvmStatic
        fun getSharedPreferences(context: Context, name: String, mode: Int): YxSP =
            YxSP(context.getSharedPreferences(name, mode))
    }
}
