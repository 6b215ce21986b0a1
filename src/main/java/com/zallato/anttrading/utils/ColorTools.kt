package com.zallato.anttrading.utils

import android.content.Context
import android.util.TypedValue

object ColorTools {
    /** The colour that the theme of context gives the attribute attr. */
    fun getAttr2Color(context: Context, attr: Int): Int {
        val value = TypedValue()
        context.theme.resolveAttribute(attr, value, true)
        return value.data
    }
}
