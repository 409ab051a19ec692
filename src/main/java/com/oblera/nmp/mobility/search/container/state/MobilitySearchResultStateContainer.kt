/*
 * Holds the latest mobility search results, and results stays null until something assigns it.
 */
package com.oblera.nmp.mobility.search.container.state

import com.oblera.nmp.foundation.search.data.SearchResults
import com.oblera.nmp.foundation.search.resultpage.SearchResultStateContainer

class MobilitySearchResultStateContainer : SearchResultStateContainer<SearchResults> {
    override var results: SearchResults? = null
}
