/*
 * Events a filter-tag UI can emit: each is a singleton or a data class carrying the applied filter
 * or its id.
 */
package no.fenrivex.bottomsheetfilter.controller

import no.fenrivex.charcoal.ui.appliedfilterchip.AppliedFilterData

interface FilterTagEvent {

    data class NavigateToFilter(val filter: AppliedFilterData) : FilterTagEvent

    object OpenFilterClicked : FilterTagEvent

    /**
     * Unlike NavigateToFilter, the filter here may be null.
     */
    data class NavigateToFilterSearchOnly(val filter: AppliedFilterData?) :
        FilterTagEvent

    data class RemoveFilterTag(val filterId: String) :
        FilterTagEvent
}
