package no.fenrivex.json

import android.graphics.Color

/*
returns a color int in AARRGGBB format
 */
private fun String.parseRgba(): Int {
    // The 8-digit form is read as RRGGBBAA and rotated to AARRGGBB, e.g. #11223344 gives
    // 0x44112233.
    val int = Color.parseColor(this)
    return if (length > 7) {
        val alpha = int ushr 8
        alpha or (int shl 24)
    } else {
        int or (0xff shl 24)
    }
}
