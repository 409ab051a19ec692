/*
 * Both calls return a MobilityResult, so success and failure come back as values.
 */
package com.oblera.nmp.mobility.landingpage.domain

import com.oblera.nmp.mobility.landingpage.MobilityResult
import com.oblera.nmp.mobility.landingpage.api.PostVehicleInfoResponse
import com.oblera.nmp.mobility.landingpage.api.TjmLandingPageBanner

interface TjmLandingPageRepository {
    suspend fun getLandingPageBanner(subVertical: String): MobilityResult<TjmLandingPageBanner>

    /**
     * mileage is optional; null means it is unknown.
     */
    suspend fun postVehicleInfo(registrationNumber: String, mileage: Long?): MobilityResult<PostVehicleInfoResponse>
}
