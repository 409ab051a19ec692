/*
 * Fetches the following page of a search from SearchRepository and returns it as a
 * ServerResult.Success holding a RecommerceSearchResultsImpl. Only result, intervalList,
 * searchTimestamp and bannerConfig are carried over from the repository data. Every other section
 * is set to null here.
 */
package com.oblera.nmp.recommerce.search.usecases

import com.oblera.nmp.foundation.search.data.SearchRepository
import com.oblera.nmp.foundation.search.data.ServerResult
import com.oblera.nmp.foundation.search.usecases.GetSearchNextPageUseCase
import com.oblera.nmp.recommerce.search.RecommerceSearchResultsImpl
import io.reactivex.Maybe
import no.ralrizo.search.SearchKey

/**
 * The next page of a recommerce search. Follow-up pages carry only results: no promoted ad,
 * banners, refurbished electronics or related searches.
 */
internal class GetSearchNextPageUseCaseImpl(
    private val searchRepository: SearchRepository,
    private val isOrgSearchFilterless: Boolean = true,
) : GetSearchNextPageUseCase {
    /**
     * isOrgSearchFilterless is true unless the constructor is given another value, and it goes to
     * the repository with every request. map only touches an emitted value, so an empty Maybe
     * stays empty. A repository error also passes on as an error rather than as a failed
     * ServerResult.
     */
    override fun execute(
        currentPage: Int,
        pagingParam: String,
        searchKey: SearchKey,
        params: Map<String, List<String>>,
    ): Maybe<ServerResult> =
        searchRepository.getSearchResultsNextPage(currentPage, pagingParam, searchKey, params, isOrgSearchFilterless).map { data ->
            ServerResult.Success(
                RecommerceSearchResultsImpl(
                    result = data.result,
                    promotedResult = null,
                    electronicsResponse = null,
                    relatedSearchSuggestionsModel = null,
                    bannerCells = null,
                    intervalList = data.intervalList,
                    searchTimestamp = data.searchTimestamp,
                    bannerConfig = data.bannerConfig,
                ),
            )
        }
}
