/*
 * Turns one external recommendation DTO into a RecommendationExternal, or returns null. The URL
 * must be non-blank, the image must convert and the URL must parse. A relative URL is then made
 * absolute against AppEnvironment.webServer. The overlay is mapped through the badge converter,
 * and unlike the ad and crossbrand converters, no tracking is attached.
 */
package com.oblera.nmp.frontpage.data.recommendations.converters

import com.oblera.nmp.android.log.NmpLogWrapper
import com.oblera.nmp.frontpage.data.recommendations.dtos.RecommendationItemExternalDto
import com.oblera.nmp.frontpage.domain.models.orchestratedcontents.DisplayKey
import com.oblera.nmp.frontpage.domain.models.orchestratedcontents.RecommendationExternal
import no.fenrivex.android.AppEnvironment
import no.fenrivex.kotlinext.isNotNullOrEmpty
import java.net.URI
import java.net.URISyntaxException

class RecommendationItemExternalConverter(
    private val imageConverter: RecommendationsImageConverter,
    private val badgeConverter: RecommendationsBadgeConverter,
    private val logger: NmpLogWrapper,
    private val buildUUID: () -> DisplayKey = { DisplayKey() },
) {
    fun toRecommendationExternalItem(item: RecommendationItemExternalDto): RecommendationExternal? {
        // A blank or null URL skips the item before the image is converted.
        if (item.url.isNullOrBlank()) {
            logger.e(TAG, Exception("toRecommendationExternalItem:: missing external item.URL: skipping item!"))
            return null
        }
        // This reads item.image, whereas the ad and crossbrand converters read discoveryImage.
        val image = imageConverter.toRecommendationsImage(item.image) ?: run {
            logger.e(TAG, Exception("toRecommendationExternalItem:: invalid external item image: skipping item!"))
            return null
        }
        // URLs without a host are prefixed with the web server
        val host = try {
            // A malformed URL, for example one containing a space, throws URISyntaxException; it
            // is logged and the item is skipped.
            URI(item.url).host
        } catch (e: URISyntaxException) {
            logger.e(TAG, e)
            return null
        }
        // host is null for a relative URL such as "/x", so "x" is appended to the web server.
        val url = if (host.isNotNullOrEmpty()) {
            item.url
        } else {
            "${AppEnvironment.webServer}${item.url.trimStart('/')}"
        }
        // description is passed through unchecked and may be null.
        return RecommendationExternal(
            recommendationsImage = image,
            description = item.description,
            badge = badgeConverter.toRecommendationsBadge(item.overlay),
            urlTarget = url,
            uniqueDisplayKey = buildUUID(),
        )
    }

    private companion object {
        private const val TAG = "RecommendationItemExternalConverter"
    }

}
