/*
 * Picks the use case that loads an ad from its type string and returns that use case's get as a
 * suspend function from ad id to either a failure or the ad.
 */
package com.oblera.nmp.realestate.itempage.screens

import arrow.core.Either

import com.oblera.nmp.realestate_client.AdCompositeDto
import com.oblera.nmp.realestate_client.RealEstateLettingUseCase
import com.oblera.nmp.realestate_client.RealEstatePlotUseCase

import no.fenrivex.nam2data.RealestateAdType

internal class RealEstateUseCaseFactory(
    private val lettingUseCase: RealEstateLettingUseCase,
    private val plotUseCase: RealEstatePlotUseCase,
) {
    fun create(adType: String): suspend (Long) -> Either<Throwable, AdCompositeDto> {
        // The input must equal one of the two type value strings exactly; any other string makes
        // error throw IllegalStateException.
        return when (adType) {
            RealestateAdType.REALESTATE_LETTING.value -> lettingUseCase::get
            RealestateAdType.REALESTATE_PLOT.value -> plotUseCase::get
            else -> error("We don't support this ad type yet")
        }
    }
}
