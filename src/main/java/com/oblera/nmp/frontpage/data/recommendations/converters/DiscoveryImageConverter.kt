package com.oblera.nmp.frontpage.data.recommendations.converters

import com.oblera.nmp.frontpage.data.recommendations.dtos.Image
import com.oblera.nmp.frontpage.domain.models.orchestratedcontents.RecommendationsImage
import no.fenrivex.android.sdk.UrlResolver
import no.fenrivex.androidutils.ui.AspectRatioUtil

/**
 * By default the ratio is snapped to the closest one AspectRatioUtil knows. It is not the exact
 * width divided by height.
 */
class DiscoveryImageConverter(
    private val computeAspectRatio: (width: Int, height: Int) -> Float = { width, height ->
        AspectRatioUtil.getClosestAspectRatio(width, height)
    }
) {

    fun toFrontPageImage(image: Image): RecommendationsImage {
        val aspectRatio = computeAspectRatio(image.width, image.height)
        return RecommendationsImage(
            scalable = image.scalable,
            resolvedUrl = UrlResolver(image.url, UrlResolver.AddUrlDim.WIDTH).resolveUrl(image.width, image.height),
            aspectRatio = aspectRatio
        )
    }

}
