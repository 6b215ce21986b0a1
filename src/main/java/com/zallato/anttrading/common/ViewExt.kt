/*
 * Shorthand that sets a view's click listener from a Kotlin lambda.
 */
package com.zallato.anttrading.common

import android.view.View

fun View.click(action: (View) -> Unit) = setOnClickListener(action)
