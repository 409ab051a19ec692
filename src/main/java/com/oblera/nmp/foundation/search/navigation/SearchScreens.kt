/*
 * Defines the search destinations as a sealed interface. A when over SearchScreens must therefore
 * handle both SearchList and GlobalSearch. navigateToSearch builds a SearchList with NOT_IN_USE
 * hints for saved searches.
 */
package com.oblera.nmp.foundation.search.navigation

import no.fenrivex.android.navigation.NavigationDestination
import no.fenrivex.searchdata.SearchHintState
import no.ralrizo.search.SearchKey

sealed interface SearchScreens : NavigationDestination {

    /**
     * A result list; a null hint state shows no search hint.
     */
    data class SearchList(
        val params: Map<String, List<String>>,
        val searchKey: SearchKey,
        val initialSearchHintState: SearchHintState? = SearchHintState.GONE,
        val savedSearchId: Long? = null,
        val filterIsVisible: Boolean = true,
        val filterAutoShow: Boolean = false,
        val showBottomBar: Boolean = true,
    ) : SearchScreens

    /**
     * Unlike SearchList, it can be built without a search key, but searchHint must be given.
     */
    data class GlobalSearch(
        val searchKey: SearchKey? = null,
        val searchHint: String,
    ) : SearchScreens
}
