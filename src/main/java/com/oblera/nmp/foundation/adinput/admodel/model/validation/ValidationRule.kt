/*
 * Turns a rule's raw type and value strings into a typed rule. The type name maps to a
 * ValidationType constant, and the value becomes an Int or stays text.
 */
package com.oblera.nmp.foundation.adinput.admodel.model.validation

import com.fasterxml.jackson.annotation.JsonProperty

class ValidationRule(
    strType: String,
    strValue: String?
) {
    /**
     * Property initializers and init blocks run in source order, so type is set here before init
     * assigns value.
     */
    @field:JsonProperty
    val type: ValidationType = parseType(strType)

    @field:JsonProperty
    val value: Any?

    fun parseType(strType: String): ValidationType {
        return try {
            // valueOf needs the exact, case-sensitive constant name. Any other text falls back to
            // UNKNOWN instead of throwing.
            ValidationType.valueOf(strType)
        } catch (e: IllegalArgumentException) {
            ValidationType.UNKNOWN
        }
    }

    /**
     * Non-empty all-digit text within Int range becomes an Int, e.g. "12" gives 12; "12a" or "-3" stays a String, since '-'
     * is no digit.
     */
    fun parseValue(strValue: String?): Any? {
        if (strValue != null) {
            for (i in strValue.indices) {
                val character = strValue[i]
                if (!character.isDigit()) {
                    return strValue
                }
            }
            return strValue.toIntOrNull() ?: strValue
        }
        return strValue
    }

    init {
        value = parseValue(strValue)
    }
}
