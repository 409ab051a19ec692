/*
 * Passes config and tracking requests straight to the service and changes no request or result.
 * Its only addition is that a failed config fetch is logged under TAG before the Left is returned.
 */
package com.oblera.nmp.foundation.advertising.domain.repository

import arrow.core.Either
import com.oblera.nmp.android.log.NmpLogWrapper
import com.oblera.nmp.foundation.advertising.data.remote.models.config.ConfigRequest
import com.oblera.nmp.foundation.advertising.data.remote.models.config.GetConfigResponse
import com.oblera.nmp.foundation.advertising.data.remote.models.config.PlacementsTrackingRequest
import com.oblera.nmp.foundation.advertising.data.service.AdvertisingConfigService

internal class AdvertisingConfigRepositoryImpl(
    private val advertisingConfigService: AdvertisingConfigService,
    private val nmpLogWrapper: NmpLogWrapper,
) : AdvertisingConfigRepository {

    /**
     * onLeft runs the log for its side effect and returns the same Either unchanged.
     */
    override suspend fun getConfig(request: ConfigRequest): Either<Throwable, GetConfigResponse> =
        advertisingConfigService.getConfig(request).onLeft { nmpLogWrapper.e(TAG, it) }

    /**
     * A tracking failure goes back to the caller without being logged.
     */
    override suspend fun trackPlacements(request: PlacementsTrackingRequest): Either<Throwable, Unit> =
        advertisingConfigService.trackPlacements(request)

    private companion object {
        const val TAG = "AdvertisingConfigRepository"
    }
}
