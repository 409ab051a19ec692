/*
 * Declares the contract for fetching search results from the current page number, a paging
 * parameter, the search key and query params, as a Maybe.
 */
package com.oblera.nmp.foundation.search.usecases

import com.oblera.nmp.foundation.search.data.ServerResult
import io.reactivex.Maybe
import no.ralrizo.search.SearchKey

interface GetSearchNextPageUseCase {
    fun execute(currentPage: Int, pagingParam: String, searchKey: SearchKey, params: Map<String, List<String>>): Maybe<ServerResult>
}
