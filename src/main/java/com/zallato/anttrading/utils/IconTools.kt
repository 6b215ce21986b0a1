/*
 * Tints a drawable resource and shows it in an ImageView.
 */
package com.zallato.anttrading.utils

import android.widget.ImageView
import androidx.core.content.ContextCompat
import androidx.core.graphics.drawable.DrawableCompat

object IconTools {
    /** Shows the drawable res in imageView, tinted with color. */
    fun setImageIconColor(imageView: ImageView, color: Int, res: Int) {
        // mutate keeps the tint off other drawables loaded from the same resource. A res that
        // resolves to no drawable throws on !!.
        val drawable = DrawableCompat.wrap(ContextCompat.getDrawable(imageView.context, res)!!.mutate())
        DrawableCompat.setTint(drawable, color)
        imageView.setImageDrawable(drawable)
    }
}
