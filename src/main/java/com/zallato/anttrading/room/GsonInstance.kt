/*
 * Holds one Gson, built once in the companion, which getInstance hands to every caller.
 */
package com.zallato.anttrading.room

import com.google.gson.Gson

/**
 * One shared Gson.
 */
class GsonInstance private constructor() {
    val gson = Gson()

    companion object {
        private val INSTANCE = GsonInstance()

        @JvmStatic
        fun getInstance(): GsonInstance = INSTANCE
    }
}
