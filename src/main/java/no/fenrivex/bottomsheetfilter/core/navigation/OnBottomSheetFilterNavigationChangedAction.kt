package no.fenrivex.bottomsheetfilter.core.navigation

import no.fenrivex.charcoal.controllers.filter.BottomSheetFilterNavigationItem

/**
 * A move in the filter sheet from prev (null when a new root was set) to next.
 */
data class OnBottomSheetFilterNavigationChangedAction(
    val prev: BottomSheetFilterNavigationItem?,
    val next: BottomSheetFilterNavigationItem,
    val direction: BottomSheetFilterNavigationDirection,
)
