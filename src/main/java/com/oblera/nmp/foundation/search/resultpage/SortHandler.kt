package com.oblera.nmp.foundation.search.resultpage

import no.ralrizo.search.SearchKey

interface SortHandler {
    /**
     * The callbacks let the sort choice start, cancel or drop a location request.
     */
    fun processSortOrder(
        parameter: String,
        currentParams: Map<String, List<String>>,
        value: String,
        searchKey: SearchKey,
        makeLocationRequest: () -> Unit,
        cancelLocationRequest: () -> Unit,
        removeLocation: () -> Unit,
    ): Map<String, List<String>>
}
