/*
 * Draws one cell of the front page lazy grid. It picks the orchestrated content at the given index
 * and renders the composable that matches its subtype. Each of the three recommendation kinds gets
 * a modifier that passes a 0.5 fraction and a displayed handler, built from the item and
 * onUiEvent, to isVisiblePercentage. Display ad banners go through AdvertisingItemView with the
 * shared banner pool, and only while a preview feature flag is on.
 */
package com.oblera.nmp.frontpage.ui

import androidx.compose.foundation.lazy.grid.LazyGridItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

import com.oblera.nmp.android.log.NmpLogWrapper
import com.oblera.nmp.foundation.advertising.banners.ui.BannerPool
import com.oblera.nmp.foundation.advertising.presentation.AdvertisingItemView
import com.oblera.nmp.foundation.shared.utils.isVisiblePercentage
import com.oblera.nmp.frontpage.domain.models.orchestratedcontents.DisplayAdBanner
import com.oblera.nmp.frontpage.domain.models.orchestratedcontents.OrchestratedContent
import com.oblera.nmp.frontpage.domain.models.orchestratedcontents.RecommendationCrossbrand
import com.oblera.nmp.frontpage.domain.models.orchestratedcontents.RecommendationExternal
import com.oblera.nmp.frontpage.domain.models.orchestratedcontents.RecommendationNmp
import com.oblera.nmp.frontpage.ui.components.recommendations.RecommendationCrossbrandItem
import com.oblera.nmp.frontpage.ui.components.recommendations.RecommendationExternalItem
import com.oblera.nmp.frontpage.ui.components.recommendations.RecommendationNmpItem

/**
 * The constructor fixes the content list, event callback, logger and banner pool for every cell
 * this instance renders, so a new list needs a new instance.
 */
internal class FrontPageContentItem(
    private val items: List<OrchestratedContent>,
    private val onUiEvent: (UiEvent) -> Unit,
    private val nmpLogWrapper: NmpLogWrapper,
    private val advertisingBannerPool: BannerPool,
    private val screenState: FrontPageViewState,
) {
    /**
     * As an invoke operator, an instance is called like a function, for example item(scope,
     * index), from the grid's item lambda.
     */
    @Composable
    operator fun invoke(
        scope: LazyGridItemScope,
        index: Int
    ) {
        // The index must lie within items, or this throws IndexOutOfBoundsException. The grid's
        // item count therefore has to equal items.size.
        val orchestratedContent = items[index]

        // Content of any subtype other than these four matches no branch and emits nothing for the
        // cell.
        when (orchestratedContent) {
            is RecommendationNmp -> {
                val visibility = RecommendationNmpDisplayedHandler(orchestratedContent, onUiEvent)

                RecommendationNmpItem(
                    modifier = Modifier.isVisiblePercentage(0.5f, visibility),
                    recommendationNmpItem = orchestratedContent,
                    onUiEvent = onUiEvent
                )
            }

            is RecommendationCrossbrand -> {
                // The crossbrand and external branches log under the same tag before rendering,
                // each with one descriptive field of the item.
                nmpLogWrapper.dLocalOnly(
                    tag = "FrontPageContentComposable",
                    format = "RecommendationCrossbrand: orchestratedContent = ${orchestratedContent.heading}"
                )

                val visibility = RecommendationCrossbrandDisplayedHandler(orchestratedContent, onUiEvent)

                RecommendationCrossbrandItem(
                    modifier = Modifier.isVisiblePercentage(0.5f, visibility),
                    recommendationCrossbrand = orchestratedContent,
                    onUiEvent = onUiEvent
                )
            }

            is RecommendationExternal -> {
                nmpLogWrapper.dLocalOnly(
                    tag = "FrontPageContentComposable",
                    format = "RecommendationExternalItem: orchestratedContent = ${orchestratedContent.description}"
                )

                val visibility = RecommendationExternalDisplayedHandler(orchestratedContent, onUiEvent)

                RecommendationExternalItem(
                    modifier = Modifier.isVisiblePercentage(0.5f, visibility),
                    recommendationExternalItem = orchestratedContent,
                    onUiEvent = onUiEvent
                )
            }

            is DisplayAdBanner -> {
                nmpLogWrapper.dLocalOnly(
                    tag = "FrontPageContentComposable",
                    format = "${orchestratedContent.javaClass.simpleName}: index = ${index}"
                )
                // When the flag is false this branch emits nothing, so the ad cell stays empty.
                if (FrontPageFeatureFlagsForPreviewRendering.showRecommendationBanner) {
                    // The grid index is passed as the banner position together with the shared
                    // pool.
                    AdvertisingItemView(
                        advertisingData = orchestratedContent.advertisingData,
                        position = index,
                        bannerPool = advertisingBannerPool,
                    )
                }
            }
        }
    }
}
