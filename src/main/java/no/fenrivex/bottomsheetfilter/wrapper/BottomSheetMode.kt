/*
 * Modes for the bottom sheet; BottomFilterState starts in FILTERS.
 */
package no.fenrivex.bottomsheetfilter.wrapper

enum class BottomSheetMode {
    FILTERS,
    SEARCH,
    SEARCH_ONLY
}
