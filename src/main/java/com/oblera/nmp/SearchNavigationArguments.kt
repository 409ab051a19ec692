/*
 * Immutable value grouping a search key, multi-valued string parameters, hint state, two filter
 * flags and a saved-search id, with the bottom bar shown by default.
 */
package com.oblera.nmp

import no.fenrivex.searchdata.SearchHintState
import no.ralrizo.search.SearchKey

data class SearchNavigationArguments(
    val searchKey: SearchKey,
    val paramsMap: Map<String, List<String>>,
    val initialSearchHintState: SearchHintState,
    val filterIsVisible: Boolean,
    val filterAutoShow: Boolean,
    val savedSearchId: Long,
    val shouldShowBottomBar: Boolean = true,
)
