/*
 * Compose transformation that shows a raw digit string as a formatted currency amount without a
 * symbol. It maps cursor offsets between the raw digits and the formatted text using the
 * per-character non-digit counts from getListOfEmptySpaces.
 */
package no.fenrivex.text

import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.input.OffsetMapping
import androidx.compose.ui.text.input.TransformedText
import androidx.compose.ui.text.input.VisualTransformation

import no.fenrivex.formatting.currency.formatCurrencyWithoutSymbol

class CurrencyVisualTransformation : VisualTransformation {

    override fun filter(text: AnnotatedString): TransformedText {

        // Input that does not parse as a Long, including empty input, is displayed as empty text.
        val formattedText = text.text.toLongOrNull()?.formatCurrencyWithoutSymbol().orEmpty()

        val textElements = getListOfEmptySpaces(formattedText)
        val onlyNumbersTextElements = textElements.filter { it.isDigit }

        val numberOffsetTranslator = object : OffsetMapping {
            override fun originalToTransformed(offset: Int): Int {
                if (offset == 0) return 0
                // Offsets past the last digit map to the end of the formatted text.
                if (offset > onlyNumbersTextElements.size) return formattedText.length

                // For a formatted text such as "12 345", the digit counts are [0,0,1,1,1], so
                // original offset 3 maps to 3 + 1 = 4, just after the '3'.
                return offset + onlyNumbersTextElements[offset - 1].emptySpaces
            }

            override fun transformedToOriginal(offset: Int): Int {
                if (offset == 0) return 0

                // Subtracting the non-digits seen so far reverses the mapping: transformed offset
                // 4 in "12 345" maps back to 4 - 1 = 3.
                return offset - textElements[offset - 1].emptySpaces
            }
        }

        return TransformedText(
            text = AnnotatedString(formattedText),
            offsetMapping = numberOffsetTranslator
        )
    }

}
