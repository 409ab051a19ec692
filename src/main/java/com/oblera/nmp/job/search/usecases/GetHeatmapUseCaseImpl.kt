/*
 * Fetches the heatmap for the given area and zoom by handing every argument unchanged to the
 * search repository. The returned Maybe is the repository's own, so its emission and errors pass
 * straight through.
 */
package com.oblera.nmp.job.search.usecases

import com.oblera.nmp.foundation.search.data.SearchRepository
import com.oblera.nmp.foundation.search.usecases.GetHeatmapUseCase

import io.reactivex.Maybe

import no.ralrizo.search.SearchKey
import no.ralrizo.search.quest.SearchResult

class GetHeatmapUseCaseImpl(private val searchRepository: SearchRepository) : GetHeatmapUseCase {
    override fun execute(
        searchKey: SearchKey,
        params: Map<String, List<String>>,
        box: String,
        zoom: Int,
    ): Maybe<SearchResult> = searchRepository.getHeatmap(searchKey, params, box, zoom)
}
