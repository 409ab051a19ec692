/*
 * Declares the closed set of search destinations passed to the navigator. Each one is a data
 * class, so equality and copy work on the fields it lists.
 */
package no.fenrivex.android.search.navigation

import no.fenrivex.android.navigation.NavigationDestination
import no.fenrivex.searchdata.SearchHintState
import no.ralrizo.search.SearchKey

/**
 * Navigation destinations for the search screens.
 */
sealed interface SearchScreens : NavigationDestination {

    /**
     * params maps each query parameter name to its values. Only this destination has a saved
     * search id and the filter auto-show flag.
     */
    data class SearchList(
        val params: Map<String, List<String>>,
        val searchKey: SearchKey,
        val initialSearchHintState: SearchHintState = SearchHintState.GONE,
        val savedSearchId: Long? = null,
        val filterIsVisible: Boolean = true,
        val filterAutoShow: Boolean = false,
        val showBottomBar: Boolean = true,
    ) : SearchScreens

    /**
     * scopeId has no default, so every caller has to supply it.
     */
    data class SearchMap(
        val params: Map<String, List<String>>,
        val searchKey: SearchKey,
        val initialSearchHintState: SearchHintState = SearchHintState.GONE,
        val filterIsVisible: Boolean = true,
        val showBottomBar: Boolean = true,
        val scopeId: String,
    ) : SearchScreens

    /**
     * This is the only destination where searchKey may be null.
     */
    data class GlobalSearch(
        val searchKey: SearchKey? = null,
        val searchHint: String,
    ) : SearchScreens

    data class Legal(
        val searchKey: SearchKey,
    ) : SearchScreens
}
