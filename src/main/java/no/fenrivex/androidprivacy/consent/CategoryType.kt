package no.fenrivex.androidprivacy.consent

/**
 * The consent purposes the app asks for.
 */
enum class CategoryType {
    ADVERTISING,
    ANALYTICS,
    MARKETING,
    PERSONALISATION
}
