/*
 * Fetches the next page of job results through the repository and wraps each emitted page as a
 * ServerResult.Success holding SearchResultsImpl. It fills the same six fields as the first-page
 * use case. Errors and an empty Maybe pass through unchanged.
 */
package com.oblera.nmp.job.search.usecases

import com.oblera.nmp.foundation.search.data.SearchRepository
import com.oblera.nmp.foundation.search.data.ServerResult
import com.oblera.nmp.foundation.search.usecases.GetSearchNextPageUseCase
import com.oblera.nmp.job.search.SearchResultsImpl
import io.reactivex.Maybe
import no.ralrizo.search.SearchKey

/**
 * The next page of a job search, built like the first page.
 */
internal class GetSearchNextPageUseCaseImpl(
    private val searchRepository: SearchRepository,
) : GetSearchNextPageUseCase {
    /**
     * currentPage and pagingParam go to the repository untouched; this use case does no page
     * arithmetic of its own.
     */
    override fun execute(
        currentPage: Int,
        pagingParam: String,
        searchKey: SearchKey,
        params: Map<String, List<String>>,
    ): Maybe<ServerResult> =
        searchRepository.getSearchResultsNextPage(currentPage, pagingParam, searchKey, params).map { data ->
            ServerResult.Success(
                SearchResultsImpl(
                    data.result,
                    data.promotedResult,
                    data.bannerCells,
                    data.intervalList,
                    data.searchTimestamp,
                    data.bannerConfig,
                ),
            )
        }
}
