package no.fenrivex.json

import android.graphics.Color
import com.fasterxml.jackson.core.JsonParser
import com.fasterxml.jackson.databind.DeserializationContext
import com.fasterxml.jackson.databind.JsonDeserializer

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

/**
 * Reads a "#RRGGBB" or "#RRGGBBAA" string as a color int.
 */
class RGBAColorDeserializer : JsonDeserializer<Int>() {
    override fun deserialize(parser: JsonParser, context: DeserializationContext): Int =
        parser.valueAsString.parseRgba()
}
