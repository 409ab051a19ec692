package no.fenrivex.android.ui.globalsearch

/**
 * What the search box shows: suggestions for a short term, or results on the front page or a
 * landing page.
 */
enum class SearchView {
    SUGGESTION,
    FRONTPAGE,
    LANDINGPAGE,
}
