/*
 * Holds the real estate result page's state: query params, search key, saved search id, filter and
 * bottom sheet flags, chosen sort, bottom bar and map mode. Constructor fields marked JsonProperty
 * are annotated on their backing fields for Jackson, while isMap and allowedSortParams are not.
 */
package com.oblera.nmp.realestate.search.container.state

import com.fasterxml.jackson.annotation.JsonProperty
import com.oblera.nmp.foundation.search.resultpage.SearchResultPageContainerState
import com.oblera.nmp.realestate.search.sort.RealEstateSortType
import com.oblera.nmp.savedsearches.SaveSearchState
import no.fenrivex.bottomsheetfilter.state.FilteredResultState
import no.ralrizo.search.SearchKey
import no.ralrizo.search.quest.Sort

/**
 * Unless given, allowedSortParams holds only the toString names of RELEVANCE and PUBLISHED_DESC.
 */
data class RealEstateSearchResultPageContainerState(
    @field:JsonProperty override var params: Map<String, List<String>>,
    @field:JsonProperty override var searchKey: SearchKey,
    @field:JsonProperty override var savedSearchId: Long? = null,
    @field:JsonProperty override var filterAutoShow: Boolean = true,
    @field:JsonProperty override var bottomSheetState: Int? = null,
    @field:JsonProperty override var filterIsVisible: Boolean = true,
    @field:JsonProperty override var selectedSort: String?,
    @field:JsonProperty override val showBottombar: Boolean,
    override var isMap: Boolean,
    override val allowedSortParams: List<String> = listOf(
        RealEstateSortType.RELEVANCE.toString(),
        RealEstateSortType.PUBLISHED_DESC.toString(),
    )
) : SearchResultPageContainerState, FilteredResultState, SaveSearchState {
    /**
     * Declared in the body, so sortOptions starts empty and is left out of the data class equals,
     * hashCode, toString and copy.
     */
    var sortOptions: List<Sort> = emptyList()
}
