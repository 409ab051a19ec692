/*
 * Turns a successful recommendations result into orchestrated content in two steps. First, the
 * item list and the advertising data go to the enrich-or-remove step for inline banners. Second,
 * intermingle placements from the config's intermingle collection are inserted into that result.
 * The tracking context and isPersonal flag are copied unchanged from the recommendations.
 */
package com.oblera.nmp.frontpage.domain.usecases.contentorchestration

import androidx.compose.runtime.internal.StabilityInferred
import com.oblera.nmp.android.log.NmpLogWrapper
import com.oblera.nmp.frontpage.domain.models.orchestratedcontents.BannersPlacementConfigData
import com.oblera.nmp.frontpage.domain.models.orchestratedcontents.OrchestratedContentSuccess
import com.oblera.nmp.frontpage.domain.models.orchestratedcontents.RecommendationsSuccess
import com.oblera.nmp.frontpage.domain.usecases.banners.EnrichOrRemoveBannerInlineUsecase
import com.oblera.nmp.frontpage.domain.usecases.banners.InsertInterminglePlacementsUsecase

@StabilityInferred(parameters = 0)
class BlendOrchestratedContentsUsecase(
    private val enrichOrRemoveBannerInlineUsecase: EnrichOrRemoveBannerInlineUsecase,
    private val insertInterminglePlacementsUsecase: InsertInterminglePlacementsUsecase,
    private val nmpLogWrapper: NmpLogWrapper
) {
    /**
     * If bannersPlacementConfigData is null, both steps get null for their config argument, and
     * the injected use cases decide what that means. Placements are inserted into the
     * already-enriched list, so the items added in the second step never pass through the
     * enrich-or-remove step.
     */
    suspend fun execute(recommendations: RecommendationsSuccess, bannersPlacementConfigData: BannersPlacementConfigData?): OrchestratedContentSuccess {
        // Inline banners are enriched with advertising data first, then intermingle placements are inserted
        val enrichedItems = enrichOrRemoveBannerInlineUsecase.execute(
            recommendations.items,
            bannersPlacementConfigData?.advertisingData
        )
        nmpLogWrapper.d(TAG, "execute:: blending: BannerIntermingle display ads")
        val blendedItems = insertInterminglePlacementsUsecase.execute(
            enrichedItems,
            bannersPlacementConfigData?.intermingleCollection
        )
        return OrchestratedContentSuccess(blendedItems, recommendations.trackingContext, recommendations.isPersonal)
    }

    companion object {
        private val TAG = "BlendOrchestratedContentsUsecase"
    }
}
