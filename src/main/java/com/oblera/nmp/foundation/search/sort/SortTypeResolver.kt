package com.oblera.nmp.foundation.search.sort

import no.ralrizo.search.SearchKey

interface SortTypeResolver {

    /**
     * Sort string for the given search key when no request input is considered.
     */
    fun getDefault(searchKey: SearchKey): String

    /**
     * @param sortStr - it's sort str coming from ads / search request
     * @param searchKey - it's menu key that is being displayed
     * @param searchParamKeys - keys from ads / search request
     */
    fun resolveSort(sortStr: String?, searchKey: SearchKey, searchParamKeys: Set<String>): String
}
