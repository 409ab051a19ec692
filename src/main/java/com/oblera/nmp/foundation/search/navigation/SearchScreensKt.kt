/*
 * Opens the search result list for an existing saved search. The saved search is converted to its
 * API form for the parameters, and its key is turned into a SearchKey. A SearchList screen is then
 * handed to the navigator found from the view's context.
 */
package com.oblera.nmp.foundation.search.navigation

import android.view.View
import com.oblera.nmp.savedsearchdata.data.model.SavedSearch
import no.fenrivex.android.domain.isFilterlessUnsaveableOrgSearch
import no.fenrivex.android.navigation.getNavigator
import no.fenrivex.searchdata.SearchHintState
import no.fenrivex.searchutils.toSearchKey

fun navigateToSearch(
    savedSearch: SavedSearch.Existing,
    view: View,
) {
    val value = savedSearch.toApiItem()
    val searchKey = savedSearch.searchKey.toSearchKey()
    // A key that can't be converted ends the call with no navigation and no error.
    if (searchKey != null) {
        // The filter is shown unless the key and parameters form a filterless, unsaveable org
        // search.
        val searchList = SearchScreens.SearchList(
            params = value.parameters,
            searchKey = searchKey,
            initialSearchHintState = SearchHintState.NOT_IN_USE,
            savedSearchId = savedSearch.id,
            filterIsVisible = !searchKey.isFilterlessUnsaveableOrgSearch(value.parameters),
        )
        view.context.getNavigator().set(view.context, searchList)
    }
}
