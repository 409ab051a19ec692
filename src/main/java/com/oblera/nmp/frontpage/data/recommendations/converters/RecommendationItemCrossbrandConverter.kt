/*
 * Turns one crossbrand recommendation DTO into a RecommendationCrossbrand, or returns null. url,
 * subheading and heading must be non-blank and the image must convert; the first failed check logs
 * an error and returns null. A relative URL is made absolute against AppEnvironment.webServer.
 * Badge, overlay and tracking are delegated to their converters, and every built item gets its own
 * DisplayKey.
 */
package com.oblera.nmp.frontpage.data.recommendations.converters

import com.oblera.nmp.android.log.NmpLogWrapper
import com.oblera.nmp.frontpage.data.recommendations.dtos.RecommendationItemCrossbrandDto
import com.oblera.nmp.frontpage.domain.models.orchestratedcontents.DisplayKey
import com.oblera.nmp.frontpage.domain.models.orchestratedcontents.RecommendationCrossbrand
import no.fenrivex.android.AppEnvironment
import no.fenrivex.kotlinext.isNotNullOrEmpty
import java.net.URI

class RecommendationItemCrossbrandConverter(
    private val imageConverter: RecommendationsImageConverter,
    private val trackingConverter: RecommendationsTrackingConverter,
    private val badgeConverter: RecommendationsBadgeConverter,
    private val overlayConverter: RecommendationItemCrossbrandOverlayConverter,
    private val logger: NmpLogWrapper,
    private val buildUUID: () -> DisplayKey = { DisplayKey() },
) {
    fun toRecommendationCrossbrandItem(item: RecommendationItemCrossbrandDto): RecommendationCrossbrand? {
        // The checks run in a fixed order, so only the first missing field is logged for an item.
        if (item.url.isNullOrBlank()) {
            logger.e(TAG, Exception("toRecommendationCrossbrandItem:: crossbrand item.URL is blank: skipping item!"))
            return null
        }
        if (item.subheading.isNullOrBlank()) {
            logger.e(TAG, Exception("toRecommendationCrossbrandItem:: crossbrand item.subheading is blank: skipping item!"))
            return null
        }
        if (item.heading.isNullOrBlank()) {
            logger.e(TAG, Exception("toRecommendationCrossbrandItem:: crossbrand item.heading is blank: skipping item!"))
            return null
        }
        val image = imageConverter.toRecommendationsImage(item.discoveryImage) ?: run {
            logger.e(TAG, Exception("toRecommendationCrossbrandItem:: invalid crossbrand item image: skipping item!"))
            return null
        }
        // URLs without a host are prefixed with the web server
        val url = if (URI(item.url).host.isNotNullOrEmpty()) {
            item.url
        } else {
            "${AppEnvironment.webServer}${item.url.trimStart('/')}"
        }
        // Tracking is converted once so the same value is both logged and stored.
        val frontPageTracking = trackingConverter.toFrontPageTracking(item.tracking?.pulse)
        logger.dLocalOnly(TAG, "toRecommendationCrossbrandItem::tracking: $frontPageTracking")
        // heading and subheading are passed as non-null here because the blank checks above
        // returned for null.
        return RecommendationCrossbrand(
            image = image,
            subheading = item.subheading,
            heading = item.heading,
            badge = badgeConverter.toRecommendationsBadge(item.badge),
            overlay = overlayConverter.toCrossbrandItemOverlay(item.overlay),
            urlTarget = url,
            uniqueDisplayKey = buildUUID(),
            pulseTracking = frontPageTracking,
        )
    }

    private companion object {
        const val TAG = "RecommendationItemCrossbrandConverter"
    }
}
