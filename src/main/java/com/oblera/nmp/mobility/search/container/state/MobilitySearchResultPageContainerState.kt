/*
 * Holds the mutable state of a mobility search result page (query parameters, search key,
 * saved-search link, filter and bottom-sheet display, chosen sort and map mode) behind the search,
 * filter and saved-search state interfaces.
 */
package com.oblera.nmp.mobility.search.container.state

import com.fasterxml.jackson.annotation.JsonProperty
import com.oblera.nmp.foundation.search.resultpage.SearchResultPageContainerState
import com.oblera.nmp.mobility.search.sort.MobilitySortType
import com.oblera.nmp.savedsearches.SaveSearchState
import no.fenrivex.bottomsheetfilter.state.FilteredResultState
import no.ralrizo.search.SearchKey
import no.ralrizo.search.quest.Sort

data class MobilitySearchResultPageContainerState(
    @JsonProperty
    override var params: Map<String, List<String>>,
    @JsonProperty
    override var searchKey: SearchKey,
    @JsonProperty
    override var savedSearchId: Long? = null,
    @JsonProperty
    override var filterAutoShow: Boolean = false,
    @JsonProperty
    override var bottomSheetState: Int? = null,
    @JsonProperty
    override var filterIsVisible: Boolean = true,
    @JsonProperty
    override var selectedSort: String?,
    @JsonProperty
    override val showBottombar: Boolean,
    override var isMap: Boolean,
    override val allowedSortParams: List<String> = listOf(
        MobilitySortType.RELEVANCE.toString(),
        MobilitySortType.PUBLISHED_DESC.toString(),
    )
) : SearchResultPageContainerState, FilteredResultState, SaveSearchState {
    /**
     * Because it is declared in the body, it is left out of equals, hashCode, toString and copy,
     * so a copy starts with an empty list.
     */
    var sortOptions: List<Sort> = emptyList()
}
