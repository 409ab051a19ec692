package no.fenrivex.android.ui.globalsearch.newfrontier.api

/**
 * Where the search box is used; sent to the suggestion service as "where".
 */
enum class SearchLocation {
    Frontpage,
    LandingPage,
    Browse,
}
