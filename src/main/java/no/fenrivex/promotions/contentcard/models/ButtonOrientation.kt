/*
 * Button layout of a content card; fromStringValue falls back to VERTICAL for null or unknown
 * values.
 */
package no.fenrivex.promotions.contentcard.models

enum class ButtonOrientation(val stringValue: String) {
    VERTICAL("vertical"),
    HORIZONTAL("horizontal"),
    ;

    companion object {
        fun fromStringValue(value: String?): ButtonOrientation = entries.firstOrNull { it.stringValue == value } ?: VERTICAL
    }
}
