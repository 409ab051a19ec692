package com.oblera.nmp.mobility.landingpage.usecases

import com.oblera.nmp.mobility.landingpage.MobilityResult
import com.oblera.nmp.mobility.landingpage.domain.TjmLandingPageRepository

/**
 * Use case that posts a registration number and mileage to TJM and returns the tjm guide url.
 */
class GetTjmGuideUrlForVehicleUseCase(
    private val tjmLandingPageRepository: TjmLandingPageRepository,
) {
    /**
     * A null mileage is passed on unchanged. Only redirectUrl is kept, and errors are re-wrapped
     * with the same cause to match the String result type.
     */
    suspend operator fun invoke(
        registrationNumber: String,
        mileage: Long?,
    ): MobilityResult<String> {
        return when (
            val response = tjmLandingPageRepository.postVehicleInfo(
                registrationNumber,
                mileage,
            )
        ) {
            is MobilityResult.Success -> MobilityResult.Success(response.data.redirectUrl)
            is MobilityResult.Error -> MobilityResult.Error(response.cause)
        }
    }
}
