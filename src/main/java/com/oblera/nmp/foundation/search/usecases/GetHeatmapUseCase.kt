/*
 * Declares the contract for fetching a heatmap search result for a map box and zoom level, as an
 * RxJava Maybe.
 */
package com.oblera.nmp.foundation.search.usecases

import io.reactivex.Maybe
import no.ralrizo.search.SearchKey
import no.ralrizo.search.quest.SearchResult

interface GetHeatmapUseCase {
    fun execute(searchKey: SearchKey, params: Map<String, List<String>>, box: String, zoom: Int): Maybe<SearchResult>
}
