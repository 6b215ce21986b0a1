package com.zallato.anttrading.utils

import android.content.Context
import android.content.SharedPreferences

/**
 * The app's stored values, kept in SharedPreferences. init runs in App before any use.
 */
object DataStoreTools {
    private lateinit var preferences: SharedPreferences

    fun init(context: Context) {
        preferences = context.getSharedPreferences("data_store", Context.MODE_PRIVATE)
    }

    /** Returns the stored value of the default's type, or the default when nothing is stored. */
    @Suppress("UNCHECKED_CAST")
    fun <T> getData(key: String, default: T): T = when (default) {
        is Int -> preferences.getInt(key, default)
        is Boolean -> preferences.getBoolean(key, default)
        is String -> preferences.getString(key, default)
        else -> throw IllegalArgumentException("Unsupported type of $key")
    } as T

    fun <T> putData(key: String, value: T) {
        val editor = preferences.edit()
        when (value) {
            is Int -> editor.putInt(key, value)
            is Boolean -> editor.putBoolean(key, value)
            is String -> editor.putString(key, value)
            else -> throw IllegalArgumentException("Unsupported type of $key")
        }
        editor.apply()
    }
}
