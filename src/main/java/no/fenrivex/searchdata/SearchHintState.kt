package no.fenrivex.searchdata

/**
 * Whether the result page shows its "save this search" hint: shown, shown for a search that is
 * already saved, hidden, or not offered at all on this page.
 */
enum class SearchHintState {
    VISIBLE,
    SAVED,
    GONE,
    NOT_IN_USE
}
