/*
 * Builds a recommerce search result from three sources: the regular search from SearchRepository,
 * refurbished electronics products for the same parameters, and related search suggestions.
 * execute joins them with Maybe.zip, so the combined ServerResult.Success waits for all three. The
 * suggestions step skips organisation searches, then asks an Amplitude experiment or a dev feature
 * flag whether to call the related-searches service. Failures of the refurbished and
 * related-search calls fall back to hidden placeholders.
 */
package com.oblera.nmp.recommerce.search.usecases

import com.oblera.nmp.foundation.advertising.banners.ui.BannerStyle
import com.oblera.nmp.foundation.amplitude.AmplitudeExperiment
import com.oblera.nmp.foundation.amplitude.AmplitudeUseCase
import com.oblera.nmp.foundation.amplitude.ExperimentVariant
import com.oblera.nmp.foundation.amplitude.hasExpectedVariantForExperiment
import com.oblera.nmp.foundation.search.data.SearchRepository
import com.oblera.nmp.foundation.search.data.ServerResult
import com.oblera.nmp.foundation.search.usecases.GetSearchUseCase
import com.oblera.nmp.recommerce.search.RecommerceSearchResultsImpl
import no.fenrivex.android.search.refurbishedelectronics.RefurbishedElectronicsResponse
import no.fenrivex.android.search.refurbishedelectronics.RefurbishedElectronicsService
import com.oblera.nmp.recommerce.search.semanticsearch.data.relatedsearches.RelatedSearchContext
import com.oblera.nmp.recommerce.search.semanticsearch.data.relatedsearches.RelatedSearchResponseConverter
import com.oblera.nmp.recommerce.search.semanticsearch.data.relatedsearches.RelatedSearchSuggestionsModel
import com.oblera.nmp.recommerce.search.semanticsearch.data.relatedsearches.RelatedSearchesBody
import com.oblera.nmp.recommerce.search.semanticsearch.data.relatedsearches.RelatedSearchesService
import io.reactivex.Maybe
import kotlinx.coroutines.rx2.rxSingle
import no.fenrivex.android.Feature
import no.fenrivex.android.track.SessionInfo
import no.fenrivex.authdata.SpidInfo
import no.ralrizo.search.SearchKey

/**
 * isOrgSearchFilterless defaults to true and is only forwarded to the repository's search call;
 * the other dependencies feed the refurbished and related-search branches.
 */
internal class GetSearchUseCaseImpl(
    private val searchRepository: SearchRepository,
    private val refurbishedElectronicsService: RefurbishedElectronicsService,
    private val relatedSearchesService: RelatedSearchesService,
    private val relatedSearchResponseConverter: RelatedSearchResponseConverter,
    private val spidInfo: SpidInfo,
    private val amplitudeUseCase: AmplitudeUseCase,
    private val isOrgSearchFilterless: Boolean = true,
) : GetSearchUseCase {
    override fun execute(
        searchKey: SearchKey,
        params: Map<String, List<String>>,
        bannerStyle: BannerStyle,
    ): Maybe<ServerResult> {
        // The regular search has no error fallback here, so an error or empty completion from it
        // ends the zipped result the same way.
        val regularSearchResult =
            searchRepository.getSearchResults(
                searchKey,
                params,
                bannerStyle,
                isOrgSearchFilterless = isOrgSearchFilterless,
            )

        // A failing refurbished call becomes a shouldDisplay = false response, so that section is
        // hidden instead of the whole search failing.
        val refurbishedElectronicsResponse =
            refurbishedElectronicsService
                .getRefurbishedProducts(params)
                .toMaybe()
                .onErrorReturnItem(
                    RefurbishedElectronicsResponse(
                        shouldDisplay = false,
                    ),
                )

        // The first orgId value, if any, decides whether suggestions are fetched at all; for
        // example, params with orgId = ["42"] go straight to a hidden model.
        val semanticSearchResult =
            createSemanticSearchMaybe(params["orgId"]?.firstOrNull(), params)

        return Maybe
            .zip(
                regularSearchResult,
                refurbishedElectronicsResponse,
                semanticSearchResult,
            ) {
                // This combiner runs once every source has emitted; listings, promoted results,
                // banner cells, interval list and banner config come from the regular search, and
                // the other two fill their own slots.
                searchResult,
                refurbishedElectronicsResult,
                semanticSearchSuggestionResult,
                ->

                ServerResult.Success(
                    RecommerceSearchResultsImpl(
                        result = searchResult.result,
                        promotedResult = searchResult.promotedResult,
                        electronicsResponse = refurbishedElectronicsResult,
                        relatedSearchSuggestionsModel = semanticSearchSuggestionResult,
                        bannerCells = searchResult.bannerCells,
                        intervalList = searchResult.intervalList,
                        bannerConfig = searchResult.bannerConfig,
                    ),
                )
            }
    }

    fun createSemanticSearchMaybe(
        orgId: String?,
        params: Map<String, List<String>>,
    ): Maybe<RelatedSearchSuggestionsModel> {
        // Organisation searches get no related search suggestions
        if (orgId != null) {
            return Maybe.just(
                RelatedSearchSuggestionsModel(
                    suggestionType = "",
                    shouldDisplay = false,
                ),
            )
        }

        // Only the first q value is used as the query; it stays null when no query is present.
        val query = params["q"]?.firstOrNull()
        // Category filters from three keys are joined in this order, so category ["1"] and
        // sub_category ["2"] give ["1", "2"]; missing keys add nothing.
        val categories =
            params["category"].orEmpty() +
                params["sub_category"].orEmpty() +
                params["product_category"].orEmpty()

        // The coroutine runs on subscription and reports whether this visitor and user are in the
        // challenger variant of the discovery experiment; without a signed-in user, the user id is
        // just the bare prefix.
        val amplitudeVariants =
            rxSingle {
                amplitudeUseCase
                    .getExperiments(
                        "sdrn:oblera:environment:" + SessionInfo.visitorId,
                        "sdrn:spid.no:user:" + (spidInfo.spidUserId ?: ""),
                    ).hasExpectedVariantForExperiment(
                        AmplitudeExperiment.RECOM_DISCOVERY_EXPLORE,
                        ExperimentVariant.CHALLENGER,
                    )
            }.toMaybe()

        return amplitudeVariants.flatMap { isExperimentActive ->
            if ((isExperimentActive || Feature.RECOMMERCE_SEMANTIC_SEARCH_DEV.isSupported())
            ) {
                val body =
                    RelatedSearchesBody(
                        context = RelatedSearchContext.SEARCH_RESULT_PAGE.requestValue,
                        query = query,
                        categories = categories,
                    )

                relatedSearchesService
                    .getRelatedSearches(body)
                    .toMaybe()
                    .flatMap {
                        // The response is converted together with the query, and a missing query
                        // is passed as an empty string; an error from the call or the conversion
                        // falls back to a hidden model.
                        Maybe.just(
                            relatedSearchResponseConverter.convertToRelatedSearchSuggestionsModel(
                                queryUsedForSuggestions = query ?: "",
                                relatedSearchSuggestionsResponse = it,
                            ),
                        )
                    }.onErrorReturnItem(
                        RelatedSearchSuggestionsModel(
                            suggestionType = "",
                            shouldDisplay = false,
                        ),
                    )
            } else {
                // Outside both the experiment and the flag, suggestions are hidden without a
                // network call.
                Maybe.just(
                    RelatedSearchSuggestionsModel(
                        suggestionType = "",
                        shouldDisplay = false,
                    ),
                )
            }
        }
    }
}
