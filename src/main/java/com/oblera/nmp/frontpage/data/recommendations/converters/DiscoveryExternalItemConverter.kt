package com.oblera.nmp.frontpage.data.recommendations.converters

import com.oblera.nmp.android.log.NmpLogWrapper
import com.oblera.nmp.frontpage.data.recommendations.dtos.DiscoveryExternalItem
import com.oblera.nmp.frontpage.domain.models.orchestratedcontents.DisplayKey
import com.oblera.nmp.frontpage.domain.models.orchestratedcontents.RecommendationExternal
import java.net.URI
import no.fenrivex.android.AppEnvironment
import no.fenrivex.kotlinext.isNotNullOrEmpty

/**
 * Every converted item gets a new DisplayKey from buildUUID.
 */
class DiscoveryExternalItemConverter(
    private val discoveryImageConverter: DiscoveryImageConverter,
    private val discoveryTrackingConverter: DiscoveryTrackingConverter,
    private val discoveryExternalOverlayConverter: DiscoveryExternalOverlayConverter,
    private val nmpLogWrapper: NmpLogWrapper,
    private val buildUUID: () -> DisplayKey = ::DisplayKey
) {
    /**
     * Returns null and logs when the url is null or blank. An empty URL is never passed on.
     */
    fun toRecommendationExternalItem(item: DiscoveryExternalItem): RecommendationExternal? {
        return item.url?.takeIf { it.isNotBlank() }?.let {
            val host = URI(it).host
            // Relative URLs get the web server prepended
            val urlWithHostPrefix =
                if (!host.isNotNullOrEmpty()) AppEnvironment.webServer + it.trimStart('/') else it
            RecommendationExternal(
                image = discoveryImageConverter.toFrontPageImage(item.image),
                description = item.description,
                externalOverlay =
                discoveryExternalOverlayConverter.toFrontPageExternalOverlay(
                    item.overlay
                ),
                url = urlWithHostPrefix,
                displayKey = buildUUID.invoke(),
                tracking = discoveryTrackingConverter.toFrontPageTracking(item.tracking?.pulse)
            )
        } ?: run {
            nmpLogWrapper.e(
                "DiscoveryExternalItemConverter",
                Exception("toRecommendationExternalItem:: external item.URL is blank: skipping item!")
            )
            null
        }
    }
}
