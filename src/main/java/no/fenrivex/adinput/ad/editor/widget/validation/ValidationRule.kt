package no.fenrivex.adinput.ad.editor.widget.validation

import com.fasterxml.jackson.annotation.JsonProperty

/**
 * This class holds the description of a validation rule sent from the backend.
 *
 * @param strType a string version of @see [ValidationType]
 * @param strValue the string value of the rule. Can be left null if not needed
 */
class ValidationRule(strType: String, strValue: String?) {
    @field:JsonProperty
    val type: ValidationType = parseType(strType)

    @field:JsonProperty
    val value: Any? = parseValue(strValue)

    private fun parseType(strType: String): ValidationType {
        return try {
            // Type names that match no constant become UNKNOWN instead of failing the whole rule.
            ValidationType.valueOf(strType)
        } catch (iae: IllegalArgumentException) {
            ValidationType.UNKNOWN
        }
    }

    private fun parseValue(strValue: String?): Any? {
        // A non-empty digits-only value that fits in an Int becomes an Int, so "12" gives 12 while "12a" or "-5" stays a String.
        // A null value gives false here and stays null.
        val containsOnlyDigits = strValue?.all { it.isDigit() } == true
        return if (containsOnlyDigits) {
            strValue?.toIntOrNull() ?: strValue
        } else {
            strValue
        }
    }
}
