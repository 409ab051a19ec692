package no.fenrivex.android.favorites

/**
 * The orders a favorites list can be sorted in.
 */
enum class SortBy {
    CREATED,
    LAST_UPDATED,
    STATUS,
    LOCATION,
}
