/*
 * Adapts RealEstateSortType to SortTypeResolver: both methods delegate to it for a key and return
 * the chosen sort's string form.
 */
package com.oblera.nmp.realestate.search.sort

import com.oblera.nmp.foundation.search.sort.SortTypeResolver

import no.ralrizo.search.SearchKey

class RealEstateSortTypeResolver : SortTypeResolver {
    override fun getDefault(searchKey: SearchKey): String {
        return RealEstateSortType.default_(searchKey).sort.toString()
    }

    override fun resolveSort(
        sortStr: String?,
        searchKey: SearchKey,
        searchParamKeys: Set<String>
    ): String {
        // A null sortStr is passed on unchanged.
        return RealEstateSortType.resolveSort(sortStr, searchKey, searchParamKeys).sort.toString()
    }
}
