/*
 * Loads a sub-vertical's landing page and reports failure as a MobilityResult instead of throwing.
 */
package com.oblera.nmp.mobility.landingpage.domain

import com.oblera.nmp.mobility.landingpage.MobilityResult
import com.oblera.nmp.mobility.landingpage.api.MobilityLandingPageResponse

interface MobilityLandingPageRepository {
    suspend fun getLandingPageResponse(subVertical: String): MobilityResult<MobilityLandingPageResponse>
}
