/*
 * Delegates heatmap requests straight to the SearchRepository, passing the search key, filter
 * parameters, map box string and zoom level through unchanged and returning its Maybe of
 * SearchResult.
 */
package com.oblera.nmp.recommerce.search.usecases

import com.oblera.nmp.foundation.search.data.SearchRepository
import com.oblera.nmp.foundation.search.usecases.GetHeatmapUseCase
import io.reactivex.Maybe
import no.ralrizo.search.SearchKey
import no.ralrizo.search.quest.SearchResult

internal class GetHeatmapUseCaseImpl(
    private val searchRepository: SearchRepository,
) : GetHeatmapUseCase {
    override fun execute(
        searchKey: SearchKey,
        params: Map<String, List<String>>,
        box: String,
        zoom: Int,
    ): Maybe<SearchResult> = searchRepository.getHeatmap(searchKey, params, box, zoom)
}
