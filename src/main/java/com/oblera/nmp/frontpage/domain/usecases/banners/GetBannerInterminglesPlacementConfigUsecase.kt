/*
 * Builds the banner placement config for the front page. It returns null at once when front-page
 * ads are disabled, so no fetch is made while ads are off. Otherwise it fetches the placement
 * config on the dispatcher and pairs the first RECOMMENDATION placement with the grid, endless
 * intermingle collection. A null config also gives null.
 */
package com.oblera.nmp.frontpage.domain.usecases.banners

import com.oblera.nmp.android.log.NmpLogWrapper
import com.oblera.nmp.foundation.advertising.AdvertisingSettings
import com.oblera.nmp.foundation.advertising.domain.model.PlacementType
import com.oblera.nmp.foundation.advertising.domain.usecase.AdvertisingFrontPlacementUseCase
import com.oblera.nmp.frontpage.domain.models.orchestratedcontents.BannersPlacementConfigData
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class GetBannerInterminglesPlacementConfigUsecase(
    val advertisingFrontPlacementUseCase: AdvertisingFrontPlacementUseCase,
    val nmpLogWrapper: NmpLogWrapper,
    val isFrontPageAdsEnabled: () -> Boolean = {
        AdvertisingSettings.isFrontPageAdsEnabled()
    },
    val dispatcher: CoroutineDispatcher = Dispatchers.IO,
) {
    suspend fun execute(): BannersPlacementConfigData? {
        nmpLogWrapper.dLocalOnly(LOG_TAG, "execute")
        if (!isFrontPageAdsEnabled()) {
            nmpLogWrapper.dLocalOnly(LOG_TAG, "execute::Frontpage Ads DISABLED")
            return null
        }

        // Fetch the placement config
        val placements = withContext(dispatcher) { advertisingFrontPlacementUseCase.getConfig() }

        // A non-null config always gives a result, even when both fields inside it are null.
        return placements?.let { placementsResponse ->
            val recommendationDisplayData =
                placementsResponse
                    .getPlacements(PlacementType.RECOMMENDATION)
                    ?.firstOrNull()
            val intermingle =
                placementsResponse.getIntermingleCollection(
                    grid = true,
                    endless = true,
                )

            BannersPlacementConfigData(
                advertisingData = recommendationDisplayData,
                intermingleCollection = intermingle,
            )
        }
    }

    private companion object {
        private const val LOG_TAG = "GetBannerInterminglesPlacementConfigUsecase"
    }
}
