/*
 * Assembles an ad page for a letting or a plot. Each use case starts the ad request and every side
 * request at once inside one coroutineScope. Side failures become null through getOrNull, while
 * the ad result alone decides between Left and a composite, after a type check on the decoded ad.
 */
package com.oblera.nmp.realestate_client

import arrow.core.Either
import arrow.core.flatMap
import com.oblera.nmp.realestate_client.model.nam2.RealEstateLettingAdDto
import com.oblera.nmp.realestate_client.model.nam2.RealEstatePlotAdDto
import kotlinx.coroutines.async
import kotlinx.coroutines.coroutineScope

/**
 * A letting ad with everything around it. The ad is required; the other parts are fetched at the
 * same time and left out when they fail.
 */
class RealEstateLettingUseCase(
    private val nam2: Nam2RealEstateService,
    private val companyProfile: CompanyProfileRealEstateService,
    private val breadcrumbs: BreadcrumbRealEstateService,
    private val realtor: RealtorService,
    private val neighborhood: NeighborhoodRealEstateService,
    private val floorPlan: FloorPlanService,
) {
    /**
     * coroutineScope returns only after every async child ends, so even when the ad request fails
     * the call still waits for the side requests.
     */
    suspend fun get(adId: Long): Either<Throwable, AdCompositeDto> = coroutineScope {
        val ad = async { nam2.get(adId) }
        // getOrNull maps a Left to null, so a failing side service only leaves its own field
        // empty.
        val profile = async { companyProfile.get(adId).getOrNull() }
        val crumbs = async { breadcrumbs.get(adId).getOrNull() }
        val realtors = async { realtor.get(adId).getOrNull() }
        val neighbourhood = async { neighborhood.get(adId).getOrNull() }
        val plans = async { floorPlan.get(adId).getOrNull() }
        // A Left from the ad service is returned as is. The side results are awaited only on the
        // success path, though they have been running all along.
        ad.await().flatMap { adDto ->
            val letting = adDto.ad as? RealEstateLettingAdDto
                ?: return@flatMap Either.Left(IllegalStateException("Ad $adId is not a letting"))
            // Reached only for a letting ad; any ad of another type has already returned Left with
            // an IllegalStateException, and every side field may still be null.
            Either.Right(
                LettingCompositeDto(
                    letting = letting,
                    meta = adDto.meta,
                    companyProfile = profile.await(),
                    realtorProfile = realtors.await(),
                    neighborhoodProfile = neighbourhood.await(),
                    breadcrumbs = crumbs.await(),
                    floorPlan = plans.await(),
                ),
            )
        }
    }
}

/**
 * A plot ad with everything around it, including its loan and insurance links.
 */
class RealEstatePlotUseCase(
    private val nam2: Nam2RealEstateService,
    private val companyProfile: CompanyProfileRealEstateService,
    private val breadcrumbs: BreadcrumbRealEstateService,
    private val realtor: RealtorService,
    private val neighborhood: NeighborhoodRealEstateService,
    private val floorPlan: FloorPlanService,
    private val finance: FinanceService,
) {
    /**
     * Same flow as the letting use case, plus a seventh request for finance links. Any ad that is
     * not a RealEstatePlotAdDto yields Left with "Ad <id> is not a plot".
     */
    suspend fun get(adId: Long): Either<Throwable, AdCompositeDto> = coroutineScope {
        val ad = async { nam2.get(adId) }
        val profile = async { companyProfile.get(adId).getOrNull() }
        val crumbs = async { breadcrumbs.get(adId).getOrNull() }
        val realtors = async { realtor.get(adId).getOrNull() }
        val neighbourhood = async { neighborhood.get(adId).getOrNull() }
        val plans = async { floorPlan.get(adId).getOrNull() }
        // Finance links are fetched only for plots; a failed request leaves finance null.
        val financeLinks = async { finance.get(adId).getOrNull() }
        ad.await().flatMap { adDto ->
            val plot = adDto.ad as? RealEstatePlotAdDto
                ?: return@flatMap Either.Left(IllegalStateException("Ad $adId is not a plot"))
            Either.Right(
                PlotCompositeDto(
                    plot = plot,
                    meta = adDto.meta,
                    companyProfile = profile.await(),
                    realtorProfile = realtors.await(),
                    neighborhoodProfile = neighbourhood.await(),
                    breadcrumbs = crumbs.await(),
                    floorPlan = plans.await(),
                    finance = financeLinks.await(),
                ),
            )
        }
    }
}
