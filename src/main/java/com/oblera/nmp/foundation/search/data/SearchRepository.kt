/*
 * Loads search results and bundles them with a promoted ad and intermingled banner configuration
 * into SearchResultData; it also loads follow-up pages and heatmaps. The first page starts three
 * independent Maybe requests (search, promoted ad, banner config) and zips them. Promoted-ad and
 * banner-config failures are turned into empty Optionals, so only a failure of the search request
 * itself reaches the caller. Every successful search or next-page result is reported through
 * SearchTracking before it is returned.
 */
package com.oblera.nmp.foundation.search.data

import arrow.core.Either
import com.oblera.nmp.android.log.NmpLog
import com.oblera.nmp.foundation.advertising.banners.model.AdvertisingData
import com.oblera.nmp.foundation.advertising.banners.model.toInterval
import com.oblera.nmp.foundation.advertising.banners.ui.BannerStyle
import com.oblera.nmp.foundation.advertising.domain.model.IntermingleType
import com.oblera.nmp.foundation.advertising.domain.model.PlacementConfigModel
import com.oblera.nmp.foundation.advertising.domain.model.PlacementType
import com.oblera.nmp.foundation.advertising.domain.usecase.AdvertisingResultPlacementUseCase
import com.oblera.nmp.foundation.search.searchresults.BannerCell
import com.oblera.nmp.productsalesdata.CampaignResult
import com.oblera.nmp.productsalesdata.PolePositionPromotedAdService
import io.reactivex.Maybe
import java.util.Optional
import kotlinx.coroutines.rx2.rxMaybe
import kotlin.jvm.optionals.getOrNull
import no.fenrivex.android.domain.isFilterlessUnsaveableOrgSearch
import no.fenrivex.android.track.EventCollector
import no.fenrivex.android.track.domain.SearchTracking
import no.fenrivex.android.util.crashes.AssertUtils
import no.fenrivex.searchdata.SearchQuestService
import no.fenrivex.searchdata.getSearchClientName
import no.ralrizo.search.SearchKey
import no.ralrizo.search.quest.SearchResult

class SearchRepository(
    private val searchQuestService: SearchQuestService,
    private val fusPromotedAdService: PolePositionPromotedAdService,
    private val advertisingResultPlacementUseCase: AdvertisingResultPlacementUseCase,
    private val eventCollector: EventCollector,
) {

    fun getSearchResults(
        searchKey: SearchKey, params: Map<String, List<String>>,
        bannerStyle: BannerStyle, isOrgSearchFilterless: Boolean = true,
    ): Maybe<SearchResultData> {
        NmpLog.d(this, "Search key : $searchKey")
        val timeOfRequest = System.currentTimeMillis()
        val searchResult = assembleSearchRequest(searchKey, params, isOrgSearchFilterless)
        // Keys whose value list is empty are dropped, and only the first value of each remaining
        // key is kept, e.g. {"q":["car","boat"], "x":[]} becomes {"q":"car"}.
        val fusParams = params.filterValues { it.isNotEmpty() }.map { it.key to it.value.first() }.toMap()
        val fusResult = createPromotedRequest(searchKey, fusParams)
        val configResult = createBannerConfigurationRequest(searchKey, params)

        // zip emits only after all three sources emit. The promoted and config requests emit an
        // empty Optional on failure instead of erroring, so an error here comes from the search
        // request.
        return Maybe.zip(
            searchResult,
            fusResult,
            configResult,
        ) { sr, fus, config ->
            val campaignResult = config.getOrNull()?.getPlacements(PlacementType.INTERMINGLE)
            val mappedType = if (bannerStyle == BannerStyle.GRID) {
                IntermingleType.GRID
            } else {
                IntermingleType.LIST
            }

            // With no config, or no intermingle placements, the result has no interval ads.
            val cellAd = campaignResult?.toInterval(mappedType) ?: emptyList()

            // The same placement list feeds both the banner cells and the interval ads, and the
            // raw config is also stored for later use.
            val searchResultData = SearchResultData(
                sr, fus.orElse(null), createBannerCells(campaignResult),
                cellAd, timeOfRequest, config.getOrNull(),
            )

            SearchTracking.trackSearchFilterAndSearchEC(
                eventCollector, sr.metadata, timeOfRequest,
            )
            searchResultData
        }
    }

    fun getSearchResultsNextPage(
        currentPage: Int, pagingParam: String,
        searchKey: SearchKey, params: Map<String, List<String>>, isOrgSearchFilterless: Boolean = true,
    ): Maybe<SearchResultData> {
        NmpLog.d(this, "Search key : $searchKey")
        val timeOfRequest = System.currentTimeMillis()
        // The copy leaves the caller's map unchanged. The page value becomes currentPage + 1, e.g.
        // 1 gives "2", and include_filters is forced to "false" so filters are not requested
        // again.
        val nextPageParams = params.toMutableMap().apply {
            put(pagingParam, listOf((currentPage + 1).toString()))
            put("include_filters", listOf(false.toString()))
        }

        return assembleSearchRequest(searchKey, nextPageParams, isOrgSearchFilterless).map { sr ->
            SearchTracking.trackSearchFilterAndSearchEC(
                eventCollector, sr.metadata, timeOfRequest,
            )

            // Later pages carry no promoted ad, banner cells or interval ads, only the search
            // result.
            val searchResultData = SearchResultData(
                sr, null, null,
                emptyList(), timeOfRequest, null,
            )
            searchResultData
        }
    }

    fun getHeatmap(
        searchKey: SearchKey, params: Map<String, List<String>>, box: String, zoom: Int,
    ): Maybe<SearchResult> {
        val heatmap = searchQuestService.getHeatmap(
            searchKey, params, box, zoom
        )
        return heatmap.toMaybe()
    }

    private fun getOrgIdParam(params: Map<String, List<String>>): String? {
        return params["orgId"]?.firstOrNull()
    }

    /**
     * The org endpoint is used only when an orgId is present, the key and params count as a
     * filterless unsaveable org search, and the caller allows it. Otherwise the regular search
     * runs with the same params.
     */
    private fun assembleSearchRequest(
        searchKey: SearchKey, params: Map<String, List<String>>, isOrgSearchFilterless: Boolean = true
    ): Maybe<SearchResult> {
        val orgId = getOrgIdParam(params)

        return if (orgId != null && searchKey.isFilterlessUnsaveableOrgSearch(params) && isOrgSearchFilterless) {
            searchQuestService.org(orgId, params).toMaybe()
        } else {
            searchQuestService.search(searchKey, params).toMaybe()
        }
    }

    private fun createPromotedRequest(searchKey: SearchKey, fusParams: Map<String, String>): Maybe<Optional<CampaignResult>> {
        return fusPromotedAdService.getPromotedAdForSearch(
            searchKey.toString(),
            getSearchClientName(),
            fusParams
        )
            .doOnError { AssertUtils.sendException(it) }
            .map {
                // A non-successful HTTP response, a missing body or a null result all become an
                // empty Optional.
                if (it.isSuccessful) {
                    Optional.ofNullable(it.body()?.result)
                } else {
                    Optional.empty()
                }
            }
            .onErrorReturn { Optional.empty() }
    }

    private fun createBannerConfigurationRequest(
        searchKey: SearchKey,
        params: Map<String, List<String>>
    ): Maybe<Optional<PlacementConfigModel>> {
        // Both the Either.Left branch and any thrown exception yield an empty Optional, so this
        // Maybe emits a value unless getConfig suspends indefinitely.
        return rxMaybe {
            try {
                when (val banner = advertisingResultPlacementUseCase.getConfig(searchKey.toString(), params)) {
                    is Either.Right -> Optional.of(banner.value)
                    is Either.Left -> Optional.empty()
                }
            } catch (e: Exception) {
                NmpLog.e(this, e)
                Optional.empty()
            }
        }
    }

    private fun createBannerCells(config: List<AdvertisingData>?): List<BannerCell> {
        // A null placement list gives no banner cells rather than failing; each ad maps to exactly
        // one cell in order.
        return (config ?: emptyList()).map { ad ->
            BannerCell(ad)
        }
    }
}
