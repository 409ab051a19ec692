/*
 * Parses hex color strings, reading eight-digit input as RGBA instead of Android's ARGB order.
 */
package no.fenrivex.androidutils.ui

import android.graphics.Color
import androidx.annotation.ColorInt

class ColorUtil {

    companion object {

        /**
         * @param hexValue example: #FF0000FF (RGBA) or #0000FF (RGB)
         * */
        @ColorInt
        fun parseRgba(hexValue: String): Int {
            val value = Color.parseColor(hexValue)
            // parseColor reads #FF0000FF as 0xFF0000FF. Moving the low byte to the top gives
            // 0xFFFF0000, which is opaque red.
            return if (hexValue.length > 7) (value shl 24) or (value ushr 8) else (-0x1000000 or value)
        }
    }
}
