package no.fenrivex.charcoal.ui.appliedfilterchip

import no.fenrivex.charcoal.controllers.filter.BottomSheetFilterNavigationItem

/**
 * What a chip of an applied filter shows (label, contentDescription) and where tapping it leads
 * (navigationStack). selectionId names the kind of selection; isEnabled is false for an invalid
 * one.
 */
data class AppliedFilterData(
    val label: String,
    val filterId: String,
    val contentDescription: String?,
    val isEnabled: Boolean,
    val navigationStack: List<BottomSheetFilterNavigationItem>,
    val selectionId: String,
    val topLevelId: String,
)
