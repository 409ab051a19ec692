/*
 * Holds the latest SearchResults for the real estate result page, null until something assigns
 * them.
 */
package com.oblera.nmp.realestate.search.container.state

import com.oblera.nmp.foundation.search.data.SearchResults
import com.oblera.nmp.foundation.search.resultpage.SearchResultStateContainer

class RealEstateSearchResultStateContainer : SearchResultStateContainer<SearchResults> {
    override var results: SearchResults? = null
}
