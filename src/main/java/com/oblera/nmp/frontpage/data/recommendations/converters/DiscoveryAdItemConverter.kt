package com.oblera.nmp.frontpage.data.recommendations.converters

import com.oblera.nmp.android.log.NmpLogWrapper
import com.oblera.nmp.frontpage.data.recommendations.dtos.DiscoveryAdItem
import com.oblera.nmp.frontpage.domain.models.orchestratedcontents.DisplayKey
import com.oblera.nmp.frontpage.domain.models.orchestratedcontents.RecommendationNmp
import no.fenrivex.android.track.PulseVerticalHelper

/**
 * Every converted item gets a new DisplayKey from buildUUID. It is a constructor parameter so a
 * fixed key can be supplied instead.
 */
class DiscoveryAdItemConverter(
    private val discoveryImageConverter: DiscoveryImageConverter,
    private val discoveryPriceConverter: DiscoveryPriceConverter,
    private val discoveryOverlayConverter: DiscoveryOverlayConverter,
    private val discoveryTrackingConverter: DiscoveryTrackingConverter,
    private val nmpLogWrapper: NmpLogWrapper,
    private val buildUUID: () -> DisplayKey = ::DisplayKey,
) {

    /**
     * Returns null for any item that cannot become a RecommendationNmp. The reason is logged and
     * the item is left out.
     */
    fun toRecommendationNmpItem(item: DiscoveryAdItem): RecommendationNmp? {
        // Checked before toLong so that a blank id gets its own log message.
        if (item.id.isBlank()) {
            nmpLogWrapper.e(
                "DiscoveryAdItemConverter",
                Exception("toRecommendationNmpItem:: item.id is blank: skipping item!")
            )
            return null
        }
        // Any Throwable raised while building the item skips only this item and does not fail the
        // whole list. One example is a non-numeric id in toLong.
        return try {
            RecommendationNmp(
                id = item.id.toLong(),
                adTypeToVertical = PulseVerticalHelper.verticalFromAdType(item.adType),
                description = item.description,
                image = discoveryImageConverter.toFrontPageImage(item.image),
                price = discoveryPriceConverter.toFrontPagePrice(item.price),
                location = item.location,
                overlay = discoveryOverlayConverter.toFrontPageOverlay(item.overlay),
                shippingLabel = item.shippingOption?.label,
                displayKey = buildUUID.invoke(),
                tracking = discoveryTrackingConverter.toFrontPageTracking(item.tracking?.pulse)
            )
        } catch (e: Throwable) {
            nmpLogWrapper.e(
                "DiscoveryAdItemConverter",
                Exception("toRecommendationNmpItem::skipping item -> NumberFormatException: ${e.message}")
            )
            null
        }
    }

}
