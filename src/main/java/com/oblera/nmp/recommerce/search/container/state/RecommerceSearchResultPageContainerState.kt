/*
 * Holds the mutable state of a recommerce search result page (query params, search key, saved
 * search id, filter and bottom-sheet visibility, selected sort) behind the shared result-page,
 * filtered-result and saved-search state interfaces.
 */
package com.oblera.nmp.recommerce.search.container.state

import com.fasterxml.jackson.annotation.JsonProperty
import com.oblera.nmp.foundation.search.resultpage.SearchResultPageContainerState
import com.oblera.nmp.recommerce.search.sort.RecommerceSortType
import com.oblera.nmp.savedsearches.SaveSearchState
import no.fenrivex.bottomsheetfilter.state.FilteredResultState
import no.ralrizo.search.SearchKey
import no.ralrizo.search.quest.Sort

/**
 * Only the first eight properties carry a field JsonProperty annotation; allowedSortParams
 * defaults to the string forms of RELEVANCE and PUBLISHED_DESC.
 */
data class RecommerceSearchResultPageContainerState(
    @field:JsonProperty
    override var params: Map<String, List<String>>,
    @field:JsonProperty
    override var searchKey: SearchKey,
    @field:JsonProperty
    override var savedSearchId: Long? = null,
    @field:JsonProperty
    override var filterAutoShow: Boolean = false,
    @field:JsonProperty
    override var bottomSheetState: Int? = null,
    @field:JsonProperty
    override var filterIsVisible: Boolean = true,
    @field:JsonProperty
    override var selectedSort: String?,
    @field:JsonProperty
    override val showBottombar: Boolean,
    override var isMap: Boolean,
    override val allowedSortParams: List<String> = listOf(
        RecommerceSortType.RELEVANCE.toString(),
        RecommerceSortType.PUBLISHED_DESC.toString()
    )
) : SearchResultPageContainerState, FilteredResultState, SaveSearchState {
    /**
     * Declared in the body, so equals, hashCode, copy and toString ignore it; it starts empty.
     */
    var sortOptions: List<Sort> = emptyList()
}
