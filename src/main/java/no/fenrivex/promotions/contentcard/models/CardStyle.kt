/*
 * Card layout style; fromStringValue needs an exact stringValue match and returns DEFAULT for null
 * or unknown values.
 */
package no.fenrivex.promotions.contentcard.models

enum class CardStyle(val stringValue: String) {
    DEFAULT("default"),
    LEFT_ALIGNED_GRAPHIC("left_aligned_graphic"),
    ;

    companion object {
        fun fromStringValue(value: String?): CardStyle = entries.firstOrNull { it.stringValue == value } ?: DEFAULT
    }
}
