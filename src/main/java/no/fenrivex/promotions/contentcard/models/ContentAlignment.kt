/*
 * Horizontal alignment of card content; fromStringValue returns LEFT when no stringValue matches,
 * including null.
 */
package no.fenrivex.promotions.contentcard.models

enum class ContentAlignment(val stringValue: String) {
    LEFT("left"),
    CENTER("center"),
    ;

    companion object {
        fun fromStringValue(value: String?): ContentAlignment = entries.firstOrNull { it.stringValue == value } ?: LEFT
    }
}
