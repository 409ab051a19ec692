package com.oblera.nmp.realestate.itempage.overview

import com.oblera.nmp.realestate.itempage.overview.model.OverviewWithPoisUI
import com.oblera.nmp.realestate.itempage.overview.model.PoiUI
import com.oblera.nmp.realestate.itempage.overview.ui.PoiGroup
import kotlinx.collections.immutable.ImmutableList
import kotlinx.collections.immutable.persistentListOf
import kotlinx.collections.immutable.toImmutableList

/**
 * Keeps the map filter's selected groups and the points of interest they show in step. With no group
 * selected, every offered group is shown.
 */
class PoiStateController {

    /**
     * A tap adds the group to the selection, or takes it out when it is already selected.
     */
    fun update(group: PoiGroup, state: OverviewWithPoisUI): OverviewWithPoisUI {
        val selected = state.poi.selectedPoiTypes
        val newSelected = if (group in selected) selected - group else selected + group
        return state.withSelection(newSelected.toImmutableList())
    }

    /**
     * A long press selects the group alone; on the group that is already the only one selected, it
     * clears the selection.
     */
    fun updateToSingleSelected(group: PoiGroup, state: OverviewWithPoisUI): OverviewWithPoisUI {
        val selected = state.poi.selectedPoiTypes
        val newSelected = if (selected == listOf(group)) persistentListOf() else persistentListOf(group)
        return state.withSelection(newSelected)
    }

    private fun OverviewWithPoisUI.withSelection(selected: ImmutableList<PoiGroup>): OverviewWithPoisUI {
        val shown = selected.ifEmpty { poi.poiTypes }
        val poiUI: PoiUI = poi.copy(
            selectedPoiTypes = selected,
            filteredPois = poi.pois.filter { it.group in shown }.toImmutableList(),
            selectedMarker = null,
        )
        return copy(poi = poiUI)
    }
}
