package no.fenrivex.promotions.contentcard.models

/**
 * Background of a card, named after the theme's background colours. stringValue is the value of
 * the card's "background_color" extra.
 */
enum class BackgroundColor(val stringValue: String) {
    ELEVATED("elevated"),
    SUBTLE("subtle"),
    WARNING("warning"),
    InfoSubtle("info_subtle"),
    Selected("selected"),
    ;

    companion object {
        fun fromStringValue(value: String?): BackgroundColor = entries.firstOrNull { it.stringValue == value } ?: ELEVATED
    }
}
