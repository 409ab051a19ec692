/*
 * Turns one ad recommendation DTO into a RecommendationNmp, or returns null when the item cannot
 * be shown. The id and image are checked first, then the model is built inside a try block while
 * price, badge, image and tracking are handed to the injected converters. Every skipped item is
 * logged as an error instead of being thrown, so callers only need to drop nulls.
 */
package com.oblera.nmp.frontpage.data.recommendations.converters

import com.oblera.nmp.android.log.NmpLogWrapper
import com.oblera.nmp.frontpage.data.recommendations.dtos.RecommendationItemAdDto
import com.oblera.nmp.frontpage.domain.models.orchestratedcontents.DisplayKey
import com.oblera.nmp.frontpage.domain.models.orchestratedcontents.RecommendationNmp
import no.fenrivex.android.track.PulseVerticalHelper

/**
 * buildUUID supplies a fresh DisplayKey for each built item; passing a fixed supplier makes the
 * keys predictable.
 */
class RecommendationItemAdConverter(
    private val imageConverter: RecommendationsImageConverter,
    private val priceConverter: RecommendationItemAdPriceConverter,
    private val overlayConverter: RecommendationItemAdOverlayConverter,
    private val trackingConverter: RecommendationsTrackingConverter,
    private val logger: NmpLogWrapper,
    private val buildUUID: () -> DisplayKey = { DisplayKey() },
) {
    fun toRecommendationNmpItem(item: RecommendationItemAdDto): RecommendationNmp? {
        // A null, empty or whitespace-only id skips the item before any converter runs.
        if (item.id.isNullOrBlank()) {
            logger.e(TAG, Exception("toRecommendationNmpItem:: missing item.id: skipping item!"))
            return null
        }
        // An image the image converter rejects ends the conversion early.
        val image = imageConverter.toRecommendationsImage(item.discoveryImage) ?: run {
            logger.e(TAG, Exception("toRecommendationNmpItem:: invalid ad item image: skipping item!"))
            return null
        }
        // toLong() on an id such as "abc" throws NumberFormatException; the catch also covers
        // anything thrown by the delegate converters, so every failure here becomes null.
        return try {
            RecommendationNmp(
                adId = item.id.toLong(),
                pulseVertical = PulseVerticalHelper.verticalFromAdType(item.adType),
                description = item.description,
                recommendationsImage = image,
                price = priceConverter.toRecommendationNmpPrice(item.price),
                location = item.location,
                badge = overlayConverter.toRecommendationsBadge(item.overlay),
                shippingOptionLabel = item.shippingOption?.label,
                uniqueDisplayKey = buildUUID(),
                pulseTracking = trackingConverter.toFrontPageTracking(item.tracking?.pulse),
            )
        } catch (e: Throwable) {
            logger.e(TAG, Exception("toRecommendationNmpItem::skipping item -> NumberFormatException: ${e.message}"))
            null
        }
    }

    private companion object {
        const val TAG = "RecommendationItemAdConverter"
    }
}
