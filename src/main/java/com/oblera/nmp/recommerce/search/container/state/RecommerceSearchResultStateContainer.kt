/*
 * Keeps the current SearchResults for the recommerce result page.
 */
package com.oblera.nmp.recommerce.search.container.state

import com.oblera.nmp.foundation.search.data.SearchResults
import com.oblera.nmp.foundation.search.resultpage.SearchResultStateContainer

class RecommerceSearchResultStateContainer : SearchResultStateContainer<SearchResults> {
    /**
     * Stays null until results are assigned.
     */
    override var results: SearchResults? = null
}
