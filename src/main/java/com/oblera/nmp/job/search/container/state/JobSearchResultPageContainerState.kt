/*
 * Holds the mutable state of the job result page container as one data class that serves three
 * interfaces. Only the fields marked with @field:JsonProperty carry a Jackson property annotation;
 * isMap, allowedSortParams and sortOptions do not. params, searchKey and showBottombar have no
 * defaults and must be passed. allowedSortParams defaults to the toString names of three
 * JobSortType values.
 */
package com.oblera.nmp.job.search.container.state

import com.fasterxml.jackson.annotation.JsonProperty
import com.oblera.nmp.foundation.search.resultpage.SearchResultPageContainerState
import com.oblera.nmp.job.search.sort.JobSortType
import com.oblera.nmp.savedsearches.SaveSearchState
import no.fenrivex.bottomsheetfilter.state.FilteredResultState
import no.ralrizo.search.SearchKey
import no.ralrizo.search.quest.Sort

/**
 * State of the job search result page container: the search, the filter sheet and the sort.
 */
data class JobSearchResultPageContainerState(
    @field:JsonProperty override var params: Map<String, List<String>>,
    @field:JsonProperty override var searchKey: SearchKey,
    @field:JsonProperty override var savedSearchId: Long? = null,
    @field:JsonProperty override var filterAutoShow: Boolean = true,
    @field:JsonProperty override var bottomSheetState: Int? = null,
    @field:JsonProperty override var filterIsVisible: Boolean = true,
    @field:JsonProperty override var selectedSort: String? = null,
    @field:JsonProperty override val showBottombar: Boolean,
    override var isMap: Boolean = false,
    override val allowedSortParams: List<String> = listOf(
        JobSortType.RELEVANCE.toString(),
        JobSortType.PUBLISHED_DESC.toString(),
        JobSortType.CLOSEST.toString(),
    )
) : SearchResultPageContainerState, FilteredResultState, SaveSearchState {
    /**
     * Declared in the body, so equals, hashCode, toString and copy ignore it, and a copy starts
     * with an empty list.
     */
    var sortOptions: List<Sort> = emptyList()
}
