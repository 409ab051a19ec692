/*
 * Runs the first-page job search and turns the repository's data into a ServerResult.Success
 * holding SearchResultsImpl. Only that mapping happens here. Errors and empty results pass through
 * the Maybe, so no failure ServerResult is built in this class.
 */
package com.oblera.nmp.job.search.usecases

import com.oblera.nmp.foundation.advertising.banners.ui.BannerStyle
import com.oblera.nmp.foundation.search.data.SearchRepository
import com.oblera.nmp.foundation.search.data.ServerResult
import com.oblera.nmp.foundation.search.usecases.GetSearchUseCase
import com.oblera.nmp.job.search.SearchResultsImpl
import io.reactivex.Maybe
import no.ralrizo.search.SearchKey

/**
 * A job search: the results with their promoted ads, banner cells and audience placement.
 */
internal class GetSearchUseCaseImpl(
    private val searchRepository: SearchRepository,
) : GetSearchUseCase {
    /**
     * bannerStyle is used only by the repository call; the mapped result carries the banner cells
     * and banner config that the repository returned.
     */
    override fun execute(
        searchKey: SearchKey,
        params: Map<String, List<String>>,
        bannerStyle: BannerStyle,
    ): Maybe<ServerResult> =
        searchRepository.getSearchResults(searchKey, params, bannerStyle).map { data ->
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
