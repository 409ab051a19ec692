package com.oblera.nmp.recommerce.search.navigation

import no.fenrivex.android.navigation.NavigationDestination
import no.ralrizo.search.SearchKey

sealed interface RecommerceSearchScreens : NavigationDestination {
    data object Legal : RecommerceSearchScreens

    /**
     * The result list for the given search, opened from the end-of-search shipping section.
     */
    data class ShippingSearchList(
        val searchKey: SearchKey,
        val params: Map<String, List<String>>,
    ) : RecommerceSearchScreens

    /**
     * relatedSearchText is the query the results open with; autoShowSearchInput opens the text
     * input on top at once.
     */
    data class SemanticSearch(
        val relatedSearchText: String = "",
        val autoShowSearchInput: Boolean = false,
    ) : RecommerceSearchScreens

    data object SemanticSearchInput : RecommerceSearchScreens
}
