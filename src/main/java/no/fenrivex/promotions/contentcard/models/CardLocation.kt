package no.fenrivex.promotions.contentcard.models

/**
 * Where a card is shown. stringValue is the value of the card's "location" extra.
 */
enum class CardLocation(val stringValue: String) {
    FRONTPAGE("frontpage"),
    TORGET_FRONTPAGE("torget_frontpage"),
    SEARCH("search"),
    SEARCH_JOB("search_job"),
    SEARCH_RECOMMERCE("search_recommerce"),
    SEARCH_MOTOR("search_motor"),
    SEARCH_REAL_ESTATE("search_real_estate"),
    ;

    companion object {
        fun fromStringValue(value: String?): CardLocation? = entries.firstOrNull { it.stringValue == value }
    }
}
