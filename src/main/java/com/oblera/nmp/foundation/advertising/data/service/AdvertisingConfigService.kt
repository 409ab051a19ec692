/*
 * Declares the two Retrofit POST calls of the advertising config service. Each is routed by the
 * gateway header and typed as Either, with a Throwable on the left.
 */
package com.oblera.nmp.foundation.advertising.data.service

import arrow.core.Either
import com.oblera.nmp.foundation.advertising.data.remote.models.config.ConfigRequest
import com.oblera.nmp.foundation.advertising.data.remote.models.config.GetConfigResponse
import com.oblera.nmp.foundation.advertising.data.remote.models.config.PlacementsTrackingRequest
import retrofit2.http.Body
import retrofit2.http.Headers
import retrofit2.http.POST

internal interface AdvertisingConfigService {

    @Headers("FINN-GW-SERVICE: ADVERTISING-CONFIG")
    @POST("api/config")
    suspend fun getConfig(@Body request: ConfigRequest): Either<Throwable, GetConfigResponse>

    /**
     * The right side is Unit, so the caller learns only whether the tracking post succeeded or
     * failed.
     */
    @Headers("FINN-GW-SERVICE: ADVERTISING-CONFIG")
    @POST("api/tracking")
    suspend fun trackPlacements(@Body request: PlacementsTrackingRequest): Either<Throwable, Unit>
}
