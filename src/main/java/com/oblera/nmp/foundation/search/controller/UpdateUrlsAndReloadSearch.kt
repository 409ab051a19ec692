/*
 * Value passed to updateSearchState: query parameters with several values per key, plus a
 * SearchKey.
 */
package com.oblera.nmp.foundation.search.controller

import no.ralrizo.search.SearchKey

data class UpdateUrlsAndReloadSearch(
    val params: Map<String, List<String>>,
    val searchKey: SearchKey,
)
