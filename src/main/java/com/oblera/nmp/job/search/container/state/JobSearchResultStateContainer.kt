package com.oblera.nmp.job.search.container.state

import com.oblera.nmp.foundation.search.data.SearchResults
import com.oblera.nmp.foundation.search.resultpage.SearchResultStateContainer

/**
 * Holds the latest job search results for the pages of one search scope.
 */
class JobSearchResultStateContainer : SearchResultStateContainer<SearchResults> {
    override var results: SearchResults? = null
}
