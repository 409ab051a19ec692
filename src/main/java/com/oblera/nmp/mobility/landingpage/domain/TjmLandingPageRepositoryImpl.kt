/*
 * Wraps each TJM landing page call in try/catch, so any Exception, including coroutine
 * cancellation, comes back as Error; on success the service result passes through unchanged.
 */
package com.oblera.nmp.mobility.landingpage.domain

import com.oblera.nmp.mobility.landingpage.MobilityResult
import com.oblera.nmp.mobility.landingpage.api.PostVehicleInfoResponse
import com.oblera.nmp.mobility.landingpage.api.TjmLandingPageBanner
import com.oblera.nmp.mobility.landingpage.api.TjmLandingPageService

internal class TjmLandingPageRepositoryImpl(
    private val service: TjmLandingPageService,
) : TjmLandingPageRepository {

    @Suppress("TooGenericExceptionCaught")
    override suspend fun getLandingPageBanner(subVertical: String): MobilityResult<TjmLandingPageBanner> =
        try {
            MobilityResult.Success(service.getLandingPageBanner(subVertical))
        } catch (e: Exception) {
            MobilityResult.Error(e)
        }

    /**
     * The mileage is left out of the request when it is unknown.
     */
    @Suppress("TooGenericExceptionCaught")
    override suspend fun postVehicleInfo(registrationNumber: String, mileage: Long?): MobilityResult<PostVehicleInfoResponse> =
        try {
            // For example, AB12345 with mileage 50000 gives both keys, while a null mileage sends
            // only registrationNumber.
            val body = buildMap<String, Any> {
                put("registrationNumber", registrationNumber)
                mileage?.let { put("mileage", it) }
            }
            // Retrofit's converter serialises the map as the JSON request body.
            MobilityResult.Success(service.postVehicleInfo(body))
        } catch (e: Exception) {
            MobilityResult.Error(e)
        }
}
