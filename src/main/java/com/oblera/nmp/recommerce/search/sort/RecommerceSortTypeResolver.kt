/*
 * Adapts RecommerceSortType to the SortTypeResolver interface, returning as a string the sort
 * field of whatever RecommerceSortType resolves, or gives as the default, for the search key.
 */
package com.oblera.nmp.recommerce.search.sort

import com.oblera.nmp.foundation.search.sort.SortTypeResolver

import no.ralrizo.search.SearchKey

class RecommerceSortTypeResolver : SortTypeResolver {

    override fun resolveSort(sortStr: String?, searchKey: SearchKey, searchParamKeys: Set<String>): String {
        return RecommerceSortType.resolveSort(sortStr, searchKey, searchParamKeys).sort.toString()
    }

    override fun getDefault(searchKey: SearchKey): String {
        return RecommerceSortType.default(searchKey).sort.toString()
    }
}
