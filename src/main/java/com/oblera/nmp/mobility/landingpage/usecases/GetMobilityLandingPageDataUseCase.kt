/*
 * Builds the landing page domain model for one sub-vertical by reading two repositories in turn
 * and mapping their responses. Only the landing page response decides success: its error is passed
 * on with the same cause. A failed banner fetch just leaves the banner empty.
 */
package com.oblera.nmp.mobility.landingpage.usecases

import com.oblera.nmp.mobility.landingpage.MobilityResult
import com.oblera.nmp.mobility.landingpage.domain.MobilityLandingPageRepository
import com.oblera.nmp.mobility.landingpage.domain.TjmLandingPageRepository
import com.oblera.nmp.mobility.landingpage.domain.mappers.MobilityLandingPageMapper
import com.oblera.nmp.mobility.landingpage.domain.mappers.TjmBannerMapper
import com.oblera.nmp.mobility.landingpage.domain.models.MobilityLandingPageData
import no.fenrivex.androidutils.ui.toLowerCase

/**
 * Use case that orchestrates fetching and mapping all Mobility landing page data.
 * Fetches the landing page response for a sub-vertical and then the TJM landing page banner,
 * and maps them into a single [MobilityLandingPageData] domain model.
 */
class GetMobilityLandingPageDataUseCase(
    private val repository: MobilityLandingPageRepository,
    private val tjmRepository: TjmLandingPageRepository,
) {
    suspend operator fun invoke(subVertical: String): MobilityResult<MobilityLandingPageData> {
        // Both fetches run one after the other in this coroutine, and the banner is requested even
        // when this call has already failed.
        val landingPageResult = repository.getLandingPageResponse(subVertical)
        val tjmBannerResult = tjmRepository.getLandingPageBanner(subVertical)

        // The banner result is not checked here, so a banner error can never turn the whole result
        // into an error.
        return when (landingPageResult) {
            is MobilityResult.Error -> MobilityResult.Error(landingPageResult.cause)
            is MobilityResult.Success -> {
                val response = landingPageResult.data
                // Using run puts the response fields such as title and categories in scope, so the
                // named arguments below read from the response.
                val domainData = response.run {
                    // Each optional section is mapped only when the response has it. A missing
                    // section stays null in the domain model and is not replaced by an empty
                    // value.
                    MobilityLandingPageData(
                        title = title,
                        warpIcon = warpIconName?.toLowerCase(),
                        categories = categories?.let { MobilityLandingPageMapper.toDomain(it) },
                        collections = collections?.let { MobilityLandingPageMapper.toDomain(it) },
                        lastSearches = lastSearches?.let { MobilityLandingPageMapper.toDomain(it) },
                        recommendations = recommendations?.let { MobilityLandingPageMapper.toDomain(it) },
                        tjmBanner = (tjmBannerResult as? MobilityResult.Success)?.data?.let {
                            // Reached only when the banner call succeeded with non-null data. An
                            // Error, or a Success holding null, gives tjmBanner = null.
                            TjmBannerMapper.toDomain(
                                it,
                            )
                        },
                        trackingViewEvent = trackingViewEvent?.let {
                            MobilityLandingPageMapper.mapViewEventToPulseTracking(it)
                        },
                    )
                }
                // The cause of a failure is copied into a new Error, so callers never see the raw
                // response type.
                MobilityResult.Success(domainData)
            }
        }
    }
}
