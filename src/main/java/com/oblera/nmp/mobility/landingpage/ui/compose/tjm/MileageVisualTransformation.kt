package com.oblera.nmp.mobility.landingpage.ui.compose.tjm

import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.input.OffsetMapping
import androidx.compose.ui.text.input.TransformedText
import androidx.compose.ui.text.input.VisualTransformation
import java.text.NumberFormat
import java.util.Locale

/**
 * A visual transformation that formats an integer mileage value as a number with grouping
 * separators (thousands separators) based on the provided [locale].
 *
 * For example, the value `12345` would be displayed as `12 345` for a Norwegian locale,
 * or `12,345` for an English locale.
 */
class MileageVisualTransformation(
    private val locale: Locale
) : VisualTransformation {

    override fun filter(text: AnnotatedString): TransformedText {
        val formatter = NumberFormat.getInstance(locale).apply {
            isGroupingUsed = true
        }
        val origin = text.text

        // Attempt to parse the input as an integer. If it succeeds,
        // come with a formatted string with grouping; otherwise, leave the origin text unchanged.
        val formatted = runCatching {
            // Only input that parses as an Int is grouped; "2147483648", decimals or text with
            // separators already in it is shown unchanged.
            origin
                .toIntOrNull()
                ?.let { formatter.format(it) }
                ?: origin
        }.getOrDefault(origin)

        val offsetMapping = object : OffsetMapping {
            // Every offset maps to the end of the other text, so the cursor stays after the last
            // character and stays in bounds however many separators are added.
            override fun originalToTransformed(offset: Int): Int = formatted.length
            override fun transformedToOriginal(offset: Int): Int = origin.length
        }
        return TransformedText(AnnotatedString(formatted), offsetMapping)
    }
}
