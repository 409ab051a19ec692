/*
 * Describes the container state shared with the bottom sheet helper, plus default sort handling. A
 * sort is taken from the first "sort" parameter and resolved through SortTypeResolver. It decides
 * whether a saved search may use the up-to-date feature.
 */
package com.oblera.nmp.foundation.search.resultpage

import com.oblera.nmp.foundation.search.sort.SortTypeResolver
import no.ralrizo.search.SearchKey

interface SearchResultPageContainerState {
    /**
     * Null until a settled sheet state is stored. It holds BottomSheetBehavior state constants.
     */
    var bottomSheetState: Int?
    var filterIsVisible: Boolean
    val showBottombar: Boolean
    var filterAutoShow: Boolean
    var isMap: Boolean
    val allowedSortParams: List<String>
    var selectedSort: String?

    fun getSelectedSortFromParams(
        params: Map<String, List<String>>,
        searchKey: SearchKey,
        provider: SortTypeResolver
    ): String? {
        // Only the first "sort" value is used. The resolver also gets the key and all parameter
        // names. With no sort parameter, the result is null.
        return params["sort"]
            ?.firstOrNull()
            ?.let { provider.resolveSort(it, searchKey, params.keys) }
    }

    fun supportsUpToDate(
        savedSearchId: Long?,
        params: Map<String, List<String>>,
        searchKey: SearchKey,
        provider: SortTypeResolver
    ): Boolean {
        // Without a saved search there is no up-to-date support. With one, a missing or unresolved
        // sort counts as supported, and a resolved sort must be in allowedSortParams.
        if (savedSearchId == null) return false
        return getSelectedSortFromParams(params, searchKey, provider)?.let { allowedSortParams.contains(it) } ?: true
    }
}
