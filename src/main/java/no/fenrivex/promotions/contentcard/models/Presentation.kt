/*
 * How a card is presented; fromStringValue returns DEFAULT unless the value is exactly "modal".
 */
package no.fenrivex.promotions.contentcard.models

enum class Presentation(val stringValue: String) {
    DEFAULT("default"),
    MODAL("modal"),
    ;

    companion object {
        fun fromStringValue(value: String?): Presentation = entries.firstOrNull { it.stringValue == value } ?: DEFAULT
    }
}
