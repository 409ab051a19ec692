/*
 * Builds an overview result for one ad by starting the ad view, floor plan and points-of-interest
 * lookups concurrently inside a coroutine scope. Only a failed ad lookup yields a Left, while a
 * failed floor plan, point-of-interest or user route lookup becomes a null field. User routes are
 * requested only after the ad lookup succeeds, and only when a user id is present.
 */
package com.oblera.nmp.realestate.itempage.overview

import arrow.core.Either
import com.oblera.nmp.realestate.itempage.floorplan.service.FloorPlanServiceLegacy
import com.oblera.nmp.realestate.itempage.getFloorPlans
import kotlinx.coroutines.async
import kotlinx.coroutines.coroutineScope
import no.fenrivex.authdata.SpidInfo
import no.fenrivex.nam2data.Nam2Service
import no.fenrivex.realestate.neighborhoodprofile.NeighborhoodService

public class OverviewUseCase(
    private val nam2Service: Nam2Service,
    private val floorPlanService: FloorPlanServiceLegacy,
    private val neighborhoodService: NeighborhoodService,
    private val spidInfo: SpidInfo,
) {
    public suspend fun get(
        adId: Long,
    ): Either<Throwable, OverviewResult> = coroutineScope {
        // All three lookups start before any await, so their waits overlap, and coroutineScope
        // returns only after every child has finished.
        val deferredNam2 = async { nam2Service.getAdViewSuspend(adId) }
        val deferredFloorPlan = async { floorPlanService.getFloorPlans(adId) }
        val deferredPois = async { neighborhoodService.getPois(adId) }
        val userId = spidInfo.spidUserId

        // A failed ad lookup fails the whole result; the other parts are optional
        deferredNam2.await().map { adViewData ->
            val floorPlans = getFloorPlans(
                adViewData,
                deferredFloorPlan.await().getOrNull()?.uris,
            )
            val pois = deferredPois.await().getOrNull()
            // With no user id this call is skipped and the route field stays null; it is awaited
            // at once, so it does not overlap the other lookups.
            val deferredUserRoutePois = userId?.let { async { neighborhoodService.getUserPoiRoutes(it, adId) } }
            val userRoutePois = deferredUserRoutePois?.await()?.getOrNull()

            OverviewResult(
                adViewData,
                floorPlans,
                pois,
                userRoutePois,
            )
        }
    }
}
