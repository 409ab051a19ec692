/*
 * Bundles the ad view data with floor plans, points of interest and user route data for one item
 * overview, where only the ad data is required.
 */
package com.oblera.nmp.realestate.itempage.overview

import no.fenrivex.nam2data.AdViewData
import no.fenrivex.objectpage.gallery.GalleryData
import no.fenrivex.realestate.neighborhoodprofile.PoisDto
import no.fenrivex.realestate.neighborhoodprofile.RouteUserPoisDto

public data class OverviewResult(
    val adViewData: AdViewData,
    val floorPlans: List<GalleryData>?,
    val pois: PoisDto?,
    val userPoiRoutes: RouteUserPoisDto?,
)
