package no.fenrivex.charcoal.ui.toolbar

/**
 * What the filter sheet's toolbar shows: the main title, a sub view's title, the market picker or
 * the free-text search field (alone, on the main view or with markets).
 */
enum class ToolbarViewStyle {
    MAIN_TITLE,
    SUB_TITLE,
    SELECT_MARKET,
    TEXT_SEARCH_MODE_MAIN,
    TEXT_SEARCH_MODE_SUBMARKET,
    TEXT_SEARCH_ONLY_MODE,
}
