/*
 * Maps a search key to the bottom-sheet filter definition. The three job search keys get a
 * JobFilterDefinition; any other key is reported as a non-fatal exception and still gets a plain
 * FilterDefinition.
 */
package com.oblera.nmp.job.search.filter

import com.oblera.nmp.job.search.filter.definitions.JobFilterDefinition
import no.fenrivex.android.util.crashes.AssertUtils
import no.fenrivex.bottomsheetfilter.filters.FilterDefinition
import no.fenrivex.bottomsheetfilter.filters.FilterDefinitionFactory
import no.ralrizo.search.SearchKey
import no.ralrizo.search.quest.SearchResult

internal class JobFilterDefinitionFactory : FilterDefinitionFactory {
    override fun create(
        searchKey: SearchKey,
        searchResult: SearchResult
    ): FilterDefinition {
        return when(searchKey) {
            SearchKey.SEARCH_ID_JOB_FULLTIME, SearchKey.SEARCH_ID_JOB_PARTTIME, SearchKey.SEARCH_ID_JOB_MANAGEMENT ->
                JobFilterDefinition()
            else -> {
                // Reporting instead of throwing keeps the filter screen usable for an unexpected
                // key, since the caller still receives a definition.
                AssertUtils.sendException(
                    Throwable("No filter definition found for search key $searchKey")
                )
                FilterDefinition()
            }
        }
    }
}
