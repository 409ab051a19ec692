/*
 * Turns a deserialized DiscoveryResult into a RecommendationsSuccess domain model. Each item goes
 * by its concrete subtype to one of three injected converters, and unsupported items are logged
 * and dropped, so the output list can be shorter than the input while keeping its order. The
 * tracking context and the personal flag are copied through unchanged.
 */
package com.oblera.nmp.frontpage.data.recommendations.converters

import com.oblera.nmp.android.log.NmpLogWrapper
import com.oblera.nmp.frontpage.data.recommendations.dtos.DiscoveryAdItem
import com.oblera.nmp.frontpage.data.recommendations.dtos.DiscoveryExternalItem
import com.oblera.nmp.frontpage.data.recommendations.dtos.DiscoveryNativeItem
import com.oblera.nmp.frontpage.data.recommendations.dtos.DiscoveryResult
import com.oblera.nmp.frontpage.data.recommendations.dtos.UnsupportedDiscoveryItem
import com.oblera.nmp.frontpage.domain.models.orchestratedcontents.RecommendationsSuccess

class DiscoveryResultConverter(
    private val discoveryExternalItemConverter: DiscoveryExternalItemConverter,
    private val discoveryAdItemConverter: DiscoveryAdItemConverter,
    private val discoveryNativeItemConverter: DiscoveryNativeItemConverter,
    private val nmpLogWrapper: NmpLogWrapper
) {
    fun toRecommendationsSuccess(
        discoveryResult: DiscoveryResult
    ): RecommendationsSuccess {
        nmpLogWrapper.dLocalOnly(TAG, "toRecommendationsSuccess")
        val items =
            discoveryResult.items
                .mapNotNull { item ->
                    when (item) {
                        is DiscoveryAdItem -> discoveryAdItemConverter.toRecommendationNmpItem(item)
                        is DiscoveryExternalItem -> discoveryExternalItemConverter.toRecommendationExternalItem(item)
                        is DiscoveryNativeItem -> discoveryNativeItemConverter.toBannerInlineItem(item)
                        is UnsupportedDiscoveryItem -> {
                            nmpLogWrapper.d(
                                TAG,
                                "toRecommendationsSuccess:: filtering out UnsupportedDiscoveryItem",
                            )
                            // mapNotNull skips any null, this one included; for example, three
                            // input items with one unsupported give a list of two.
                            null
                        }
                    }
                }
        nmpLogWrapper.dLocalOnly(TAG, "toRecommendationsSuccess::discoveryResult.isPersonal = ${discoveryResult.isPersonal}")
        return RecommendationsSuccess(
            items = items,
            trackingContext = discoveryResult.trackingContext,
            isPersonal = discoveryResult.isPersonal,
        )
    }

    companion object {
        private const val TAG = "DiscoveryResultConverter"
    }
}
