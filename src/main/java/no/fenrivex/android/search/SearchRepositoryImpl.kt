/*
 * Builds search result pages by combining several remote sources into one SearchResults model
 * wrapped in ServerResult.Success. The first page zips four Maybe requests: the main search (or
 * org search), a promoted ad, refurbished electronics and banner placement config. Each side
 * request turns its errors into an empty or not-displayed value, so only a failure of the main
 * search fails the page. Later pages rerun just the search with the next page number. A tracking
 * event is sent after every successful search.
 */
package no.fenrivex.android.search

import arrow.core.Either
import com.oblera.nmp.android.log.NmpLog
import com.oblera.nmp.foundation.advertising.banners.model.AdvertisingData
import com.oblera.nmp.foundation.advertising.banners.model.toInterval
import com.oblera.nmp.foundation.advertising.banners.ui.BannerStyle
import com.oblera.nmp.foundation.advertising.domain.model.IntermingleType
import com.oblera.nmp.foundation.advertising.domain.model.PlacementConfigModel
import com.oblera.nmp.foundation.advertising.domain.model.PlacementType
import com.oblera.nmp.foundation.advertising.domain.usecase.AdvertisingResultPlacementUseCase
import com.oblera.nmp.productsalesdata.CampaignResult
import com.oblera.nmp.productsalesdata.PolePositionPromotedAdService
import io.reactivex.Maybe
import java.util.AbstractMap
import java.util.Optional
import kotlinx.coroutines.rx2.rxMaybe
import kotlin.jvm.optionals.getOrNull
import no.fenrivex.android.Flavor
import no.fenrivex.android.domain.isFilterlessUnsaveableOrgSearch
import no.fenrivex.android.search.model.SearchResults
import no.fenrivex.android.search.promoted.filterHighlightListing
import no.fenrivex.android.search.refurbishedelectronics.RefurbishedElectronicsResponse
import no.fenrivex.android.search.refurbishedelectronics.RefurbishedElectronicsService
import no.fenrivex.android.search.searchresults.BannerCell
import no.fenrivex.android.track.EventCollector
import no.fenrivex.android.util.crashes.AssertUtils
import no.fenrivex.searchdata.SearchQuestService
import no.fenrivex.searchdata.getSearchClientName
import no.fenrivex.searchui.tracking.SearchTracking
import no.ralrizo.search.SearchKey
import no.ralrizo.search.Vertical
import no.ralrizo.search.quest.SearchResult

class SearchRepositoryImpl(
    val searchQuestService: SearchQuestService,
    private val fusPromotedAdService: PolePositionPromotedAdService,
    private val refurbishedElectronicsService: RefurbishedElectronicsService,
    private val advertisingResultPlacementUseCase: AdvertisingResultPlacementUseCase,
    private val eventCollector: EventCollector
) : SearchRepository {
    override fun getSearchResults(searchKey: SearchKey, params: Map<String, List<String>>, bannerStyle: BannerStyle): Maybe<ServerResult> {
        NmpLog.d(this, "Search key : $searchKey")
        // The timestamp is taken before any request is built, and the same value goes into the
        // result model and to tracking.
        val searchStartTimestamp: Long = System.currentTimeMillis()
        val searchRequest = assembleSearchRequest(searchKey, params)
        // The promoted ad service only takes the first value of each non-empty parameter
        val fusParams = params.filterValues { it.isNotEmpty() }.mapValues { entry -> entry.value.first() }
        // Example: {"q": ["sofa", "chair"], "price": []} becomes {"q": "sofa"}, and price is
        // dropped.
        val promotedRequest = createPromotedRequest(searchKey, fusParams)
        val refurbishedElectronicsRequest = createRefurbishedElectronicsRequest(searchKey, params)
        val bannerConfigurationRequest = createBannerConfigurationRequest(searchKey, params)
        // The combiner runs only after all four sources have emitted. An error from the search
        // request errors the whole Maybe, and an empty completion from any source completes the
        // zip empty.
        return Maybe.zip(
            searchRequest,
            promotedRequest,
            refurbishedElectronicsRequest,
            bannerConfigurationRequest,
            { searchResults, promotedResult, refurbishedElectronics, bannerConfig ->
                val intermingleCellModels = bannerConfig.getOrNull()
                    ?.getPlacements(PlacementType.INTERMINGLE)
                    ?.toInterval(if (bannerStyle == BannerStyle.GRID) IntermingleType.GRID else IntermingleType.LIST)
                    ?: emptyList()

                // Body banner cells and their intervals both come from the INTERMINGLE placements,
                // and the header cells come from TOP. With no config, all three fall back to empty
                // lists.
                val searchResultModel = SearchResults(
                    result = searchResults,
                    promotedResult = promotedResult.orElse(null),
                    electronicsResponse = refurbishedElectronics,
                    bannerCells = createBannerCells(bannerConfig.getOrNull()?.getPlacements(PlacementType.INTERMINGLE)),
                    intervalList = intermingleCellModels,
                    searchTimestamp = searchStartTimestamp,
                    topBannerCells = createBannerCells(bannerConfig.getOrNull()?.getPlacements(PlacementType.TOP))
                )
                // Tracking is inside the combiner, so it fires only once the full first page has
                // been assembled.
                SearchTracking.run { eventCollector.trackSearchFilterAndSearchEC(searchResults.metadata, searchStartTimestamp) }

                return@zip ServerResult.Success(searchResultModel)
            }
        )
    }

    override fun getSearchResultsNextPage(
        searchResults: SearchResults,
        searchKey: SearchKey,
        params: Map<String, List<String>>
    ): Maybe<ServerResult> {
        NmpLog.d(this, "Search key : $searchKey")
        val searchStartTimestamp: Long = System.currentTimeMillis()

        // Example: currentPage 2 requests page 3 under whatever key pagingParam names.
        val nextPage = searchResults.currentPage + 1

        return assembleSearchRequest(
            searchKey,
            params.toMutableMap().apply {
                put(searchResults.pagingParam, listOf(nextPage.toString()))
                put("include_filters", listOf("false"))
            }
        )
            .map {
                SearchTracking.run { eventCollector.trackSearchFilterAndSearchEC(it.metadata, searchStartTimestamp) }
                // Follow-up pages carry no promoted ad, electronics or banner data, and
                // topBannerCells is null here rather than the empty list the first page uses.
                ServerResult.Success(
                    SearchResults(it, null, null, emptyList(), emptyList(), searchStartTimestamp, null)
                )
            }
    }

    /**
     * The heatmap call is passed through unchanged, with no fallback on error.
     */
    override fun getHeatmap(searchKey: SearchKey, params: Map<String, List<String>>, box: String, zoom: Int): Maybe<SearchResult> {
        val heatmapResults = searchQuestService.getHeatmap(searchKey, params, box, zoom)
        return heatmapResults.toMaybe()
    }

    /**
     * Only the first orgId value is used, giving null when the key is absent or its list is empty.
     */
    private fun getOrgIdParam(params: Map<String, List<String>>) =
        params["orgId"]?.firstOrNull()

    private fun assembleSearchRequest(
        searchKey: SearchKey,
        params: Map<String, List<String>>
    ): Maybe<SearchResult> {
        val orgId = getOrgIdParam(params)

        // The org endpoint is used only when an orgId exists and isFilterlessUnsaveableOrgSearch
        // accepts the key and params. Otherwise the general search runs.
        return if (orgId != null && isFilterlessUnsaveableOrgSearch(searchKey, params)) {
            searchQuestService.org(orgId, params).toMaybe()
        } else {
            searchQuestService.search(searchKey, params).toMaybe()
        }
    }


    private fun createPromotedRequest(
        searchKey: SearchKey,
        fusParams: Map<String, String>
    ): Maybe<Optional<CampaignResult>> {
        // doOnError sits before onErrorReturn, so a failure is reported through AssertUtils and
        // then swallowed into an empty Optional. This keeps the zip alive, and an unsuccessful
        // response also yields empty.
        return fusPromotedAdService
            .getPromotedAdForSearch(searchKey.toString(), getSearchClientName(), fusParams)
            .doOnError { AssertUtils.sendException(it) }
            .map { promotedAdResult ->
                if (promotedAdResult.isSuccessful) {
                    // A missing body or result, or a null from filterHighlightListing, gives an
                    // empty Optional.
                    Optional.ofNullable(promotedAdResult.body()?.result?.filterHighlightListing())
                } else {
                    Optional.empty()
                }
            }
            .onErrorReturn { Optional.empty() }
    }

    private fun createRefurbishedElectronicsRequest(
        searchKey: SearchKey,
        params: Map<String, List<String>>
    ): Maybe<RefurbishedElectronicsResponse> {
        // The service is called only for the Finn flavor on the BAP vertical. Every other case
        // gets a constant not-displayed response.
        return if (!Flavor.isFinn()) {
            Maybe.just(RefurbishedElectronicsResponse(shouldDisplay = false))
        } else if (searchKey.vertical == Vertical.BAP) {
            // Multi-valued params are flattened to one entry per key/value pair. Example: {"q":
            // ["a", "b"]} becomes {(q, a), (q, b)}, and toSet drops repeated pairs.
            val paramsEntries = params.flatMap { entry ->
                entry.value.map { value ->
                    AbstractMap.SimpleEntry<String?, String?>(entry.key, value)
                }
            }.toSet()
            refurbishedElectronicsService.getRefurbishedProducts(mutableMapOf("params" to paramsEntries))
                .toMaybe()
                .onErrorReturnItem(RefurbishedElectronicsResponse(shouldDisplay = false))
        } else {
            Maybe.just(RefurbishedElectronicsResponse(shouldDisplay = false))
        }
    }

    private fun createBannerConfigurationRequest(
        searchKey: SearchKey,
        params: Map<String, List<String>>
    ): Maybe<Optional<PlacementConfigModel>> {
        // rxMaybe bridges the suspending getConfig into a Maybe. Both Either.Left and any thrown
        // Exception map to an empty Optional, which is non-null, so this source always emits a
        // value to the zip.
        return rxMaybe {
            try {
                when (
                    val bannerPlacementConfig = advertisingResultPlacementUseCase.getConfig(
                        searchKey.toString(),
                        params
                    )
                ) {
                    is Either.Left -> Optional.empty()
                    is Either.Right -> Optional.of(bannerPlacementConfig.value)
                }
            } catch (e: Exception) {
                NmpLog.e(this, e)
                Optional.empty()
            }
        }
    }

    /**
     * A null list yields no cells, and otherwise each ad is wrapped in exactly one BannerCell in
     * the same order.
     */
    private fun createBannerCells(ads: List<AdvertisingData>?): List<BannerCell> = (ads ?: emptyList()).map { BannerCell(it) }
}
