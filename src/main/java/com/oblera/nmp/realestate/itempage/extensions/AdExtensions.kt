/*
 * Extension properties give every Ad subtype one common way to read its video link, virtual
 * viewing link, map coordinate and location. Each property switches on the concrete response type
 * with a when that has no else branch, and returns null for types that carry no such field, such
 * as AggregatedJobAdResponse. Because these when expressions must be exhaustive, adding a new Ad
 * subtype stops compilation until every property handles it. The properties are independent of
 * each other, and position reads the same nested location data that location returns.
 */
package com.oblera.nmp.realestate.itempage.extensions

import no.fenrivex.nam2data.Ad
import no.fenrivex.nam2data.AdCoordinate
import no.fenrivex.nam2data.AdLocation
import no.fenrivex.nam2data.AggregatedJobAdResponse
import no.fenrivex.nam2data.RealEstateBusinessAdResponse
import no.fenrivex.nam2data.RealEstateDevelopmentAdResponse
import no.fenrivex.nam2data.RealEstateDevelopmentUnitAdResponse
import no.fenrivex.nam2data.RealEstateLettingExternalResponse
import no.fenrivex.nam2data.RealestateAbroadSaleAd
import no.fenrivex.nam2data.RealestateAdResponse
import no.fenrivex.nam2data.RealestateHomeAdResponse
import no.fenrivex.nam2data.UnsupportedAd

/**
 * Development ads and external letting ads yield null here, while the other real estate types
 * expose their own videoUrl.
 */
val Ad.videoUrl: String?
    get() = when (this) {
        is RealEstateBusinessAdResponse -> videoUrl
        is RealEstateDevelopmentUnitAdResponse -> videoUrl
        is RealestateAdResponse -> videoUrl
        is RealEstateDevelopmentAdResponse -> null
        is RealEstateLettingExternalResponse -> null
        is UnsupportedAd -> videoUrl
        is AggregatedJobAdResponse -> null
        is RealestateHomeAdResponse -> videoUrl
        is RealestateAbroadSaleAd -> videoUrl
    }

/**
 * Only the RealestateAdResponse, UnsupportedAd and RealestateHomeAdResponse branches map to
 * virtualViewingUrl; every other type gives null.
 */
val Ad.viewingUrl: String?
    get() = when (this) {
        is RealEstateBusinessAdResponse -> null
        is RealEstateDevelopmentAdResponse -> null
        is RealEstateDevelopmentUnitAdResponse -> null
        is RealEstateLettingExternalResponse -> null
        is RealestateAdResponse -> virtualViewingUrl
        is UnsupportedAd -> virtualViewingUrl
        is AggregatedJobAdResponse -> null
        is RealestateHomeAdResponse -> virtualViewingUrl
        is RealestateAbroadSaleAd -> null
    }

val Ad.position: AdCoordinate?
    get() {
        // RealestateAdResponse and RealestateHomeAdResponse read location without a safe call,
        // while the other types guard it with a safe call.
        val lat = when (this) {
            is RealEstateBusinessAdResponse -> location?.position?.latitude
            is RealEstateDevelopmentAdResponse -> location?.position?.latitude
            is RealEstateDevelopmentUnitAdResponse -> location?.position?.latitude
            is RealEstateLettingExternalResponse -> location?.position?.latitude
            is RealestateAdResponse -> location.position?.latitude
            is UnsupportedAd -> location?.position?.latitude
            is AggregatedJobAdResponse -> null
            is RealestateHomeAdResponse -> location.position?.latitude
            is RealestateAbroadSaleAd -> location?.position?.latitude
        }

        val lon = when (this) {
            is RealEstateBusinessAdResponse -> location?.position?.longitude
            is RealEstateDevelopmentAdResponse -> location?.position?.longitude
            is RealEstateDevelopmentUnitAdResponse -> location?.position?.longitude
            is RealEstateLettingExternalResponse -> location?.position?.longitude
            is RealestateAdResponse -> location.position?.longitude
            is UnsupportedAd -> location?.position?.longitude
            is AggregatedJobAdResponse -> null
            is RealestateHomeAdResponse -> location.position?.longitude
            is RealestateAbroadSaleAd -> location?.position?.longitude
        }

        // A coordinate is built only when both parts exist, so a latitude of 59.9 with a missing
        // longitude yields null rather than a half-filled AdCoordinate.
        return if (lat != null && lon != null) {
            AdCoordinate(latitude = lat, longitude = lon)
        } else {
            null
        }
    }

/**
 * Returns the whole location object rather than just its position; job ads give null.
 */
val Ad.location: AdLocation?
    get() = when (this) {
        is RealEstateBusinessAdResponse -> location
        is RealEstateDevelopmentAdResponse -> location
        is RealEstateDevelopmentUnitAdResponse -> location
        is RealEstateLettingExternalResponse -> location
        is RealestateAdResponse -> location
        is UnsupportedAd -> location
        is AggregatedJobAdResponse -> null
        is RealestateHomeAdResponse -> location
        is RealestateAbroadSaleAd -> location
    }
