/*
 * Turns a nullable image DTO into a domain RecommendationsImage with a resolved URL and aspect
 * ratio, or returns null when the DTO is null or its URL is null or blank. The aspect-ratio
 * function comes in through the constructor and defaults to AspectRatioUtil.getClosestAspectRatio,
 * so a test can replace it.
 */
package com.oblera.nmp.frontpage.data.recommendations.converters

import com.oblera.nmp.frontpage.data.recommendations.dtos.RecommendationsImageDto
import com.oblera.nmp.frontpage.domain.models.orchestratedcontents.RecommendationsImage
import no.fenrivex.android.sdk.UrlResolver
import no.fenrivex.androidutils.ui.AspectRatioUtil

class RecommendationsImageConverter(private val computeAspectRatio: (width: Int, height: Int) -> Float = { width, height ->
    AspectRatioUtil.getClosestAspectRatio(width, height)
}) {

    fun toRecommendationsImage(recommendationsImageDto: RecommendationsImageDto?): RecommendationsImage? {
        if (recommendationsImageDto == null) {
            return null
        }

        var imageUrl: String? = null
        val imageUrlResolver: UrlResolver
        val addUrlDim: UrlResolver.AddUrlDim
        // A missing scalable flag counts as true.
        val recoImageScalable = recommendationsImageDto.scalable ?: true

        val recoUrl = recommendationsImageDto.url

        if (!recoUrl.isNullOrBlank()) {
            // Missing dimensions become 0, and the ratio function is called with these zeros as
            // well.
            val recoWidth = recommendationsImageDto.width ?: 0
            val recoHeight = recommendationsImageDto.height ?: 0
            val imageAspectRatio: Float = computeAspectRatio(recoWidth, recoHeight)

            // Picks which dimension the resolver adds to the URL: both zero gives NONE, only
            // height gives HEIGHT, and only width or both set gives WIDTH; for example width 640
            // and height 0 gives WIDTH.
            addUrlDim = if (recoHeight == 0 && recoWidth == 0) {
                UrlResolver.AddUrlDim.NONE
            } else if (recoHeight != 0 && recoWidth == 0) {
                UrlResolver.AddUrlDim.HEIGHT
            } else if (recoHeight == 0 && recoWidth != 0) {
                UrlResolver.AddUrlDim.WIDTH
            } else {
                UrlResolver.AddUrlDim.WIDTH
            }

            imageUrlResolver = UrlResolver(recommendationsImageDto.url, addUrlDim)
            imageUrl = imageUrlResolver.resolveUrl(recoWidth, recoHeight)

            return RecommendationsImage(
                scalable = recoImageScalable,
                resolvedUrl = imageUrl,
                aspectRatio = imageAspectRatio
            )
        }
        return null
    }
}
