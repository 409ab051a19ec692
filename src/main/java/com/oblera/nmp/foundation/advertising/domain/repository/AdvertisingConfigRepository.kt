/*
 * Declares the suspend calls that fetch the advertising config and report tracked placements, each
 * giving failure back as an Either.Left that holds the Throwable.
 */
package com.oblera.nmp.foundation.advertising.domain.repository

import arrow.core.Either
import com.oblera.nmp.foundation.advertising.data.remote.models.config.ConfigRequest
import com.oblera.nmp.foundation.advertising.data.remote.models.config.GetConfigResponse
import com.oblera.nmp.foundation.advertising.data.remote.models.config.PlacementsTrackingRequest

public interface AdvertisingConfigRepository {
    public suspend fun getConfig(
        request: ConfigRequest
    ): Either<Throwable, GetConfigResponse>

    /**
     * Success carries no data, so callers can only tell Right from Left.
     */
    public suspend fun trackPlacements(
        request: PlacementsTrackingRequest
    ): Either<Throwable, Unit>
}
