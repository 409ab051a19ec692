/*
 * Delegates both placement config requests to the Retrofit service. Each network call is wrapped
 * in withContext, so it runs on a background dispatcher rather than the caller's.
 */
package com.oblera.nmp.foundation.advertising.domain.repository

import com.oblera.nmp.foundation.advertising.data.remote.models.nexusconfig.AppNexusConfigRequest
import com.oblera.nmp.foundation.advertising.data.remote.models.nexusconfig.PlacementsConfigResponse
import com.oblera.nmp.foundation.advertising.data.service.AppNexusAdvertisingConfigService
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class AppNexusAdvertisingConfigRepositoryImpl(
    private val appNexusAdvertisingConfigService: AppNexusAdvertisingConfigService,
    private val dispatcher: CoroutineDispatcher = Dispatchers.IO,
) : AppNexusAdvertisingConfigRepository {

    override suspend fun createSearchPlacementsRequest(request: AppNexusConfigRequest): PlacementsConfigResponse? =
        withContext(Dispatchers.IO) {
            appNexusAdvertisingConfigService.getSearchBannerConfig(request)
        }

    override suspend fun createObjectPlacementRequest(adId: Long, device: String): PlacementsConfigResponse? =
        withContext(dispatcher) {
            appNexusAdvertisingConfigService.getObjectPageBannerConfig(adId, device)
        }
}
