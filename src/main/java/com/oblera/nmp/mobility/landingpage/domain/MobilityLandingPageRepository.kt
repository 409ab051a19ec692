package com.oblera.nmp.mobility.landingpage.domain

import com.oblera.nmp.mobility.landingpage.MobilityResult
import com.oblera.nmp.mobility.landingpage.api.MobilityLandingPageResponse

internal interface MobilityLandingPageRepository {
    suspend fun getLandingPageResponse(subVertical: String): MobilityResult<MobilityLandingPageResponse>
}
