/*
 * Runs over a list of orchestrated contents on the given dispatcher and gives each BannerInline
 * the supplied advertising data. When that data is null, every BannerInline is dropped and an
 * error is logged for it. All other items pass through unchanged, and the order is kept.
 */
package com.oblera.nmp.frontpage.domain.usecases.banners

import com.oblera.nmp.android.log.NmpLogWrapper
import com.oblera.nmp.foundation.advertising.banners.model.AdvertisingData
import com.oblera.nmp.frontpage.domain.models.orchestratedcontents.BannerInline
import com.oblera.nmp.frontpage.domain.models.orchestratedcontents.OrchestratedContent
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class EnrichOrRemoveBannerInlineUsecase(
    val dispatcher: CoroutineDispatcher = Dispatchers.Default,
    val nmpLogWrapper: NmpLogWrapper,
) {
    suspend fun execute(
        recommendations: List<OrchestratedContent>,
        advertisingData: AdvertisingData?,
    ): List<OrchestratedContent> =
        withContext(dispatcher) {
            // Returning null from mapNotNull removes that item. For example, [A, BannerInline, B]
            // with null data becomes [A, B].
            recommendations.mapNotNull {
                if (it is BannerInline) {
                    if (advertisingData == null) {
                        // This is logged once for each BannerInline removed, so a list with two
                        // banners logs twice.
                        nmpLogWrapper.e(
                            "EnrichOrRemoveRecommendationBannersUsecase",
                            Exception(
                                "advertisingData is null, removing inserted BannerInline DisplayAd",
                            ),
                        )
                        null
                    } else {
                        // copy returns a new BannerInline, which leaves the item in the input list
                        // untouched.
                        it.copy(advertisingData = advertisingData)
                    }
                } else {
                    it
                }
            }
        }
}
