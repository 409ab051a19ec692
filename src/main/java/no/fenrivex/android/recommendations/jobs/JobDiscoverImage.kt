/*
 * Shows a recommended ad's image in a square bordered card, loaded with Glide from a resolved URL
 * and shaped by an aspect ratio taken from the image's width and height.
 */
package no.fenrivex.android.recommendations.jobs

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale

import com.skydoves.landscapist.glide.GlideImage

import no.fenrivex.android.sdk.UrlResolver
import no.fenrivex.androidutils.ui.AspectRatioUtil
import no.fenrivex.recommendationsapi.model.DiscoveryAdItem
import no.fenrivex.recommendations.R

import theme.FinnTheme

@Composable
fun JobDiscoverImage(modifier: Modifier = Modifier, recommendation: DiscoveryAdItem) {
    // Both values below are remembered per image, so they are recomputed only when the image
    // changes and not on every recomposition.
    val image = recommendation.image
    val aspectRatio = remember(image) { AspectRatioUtil.getClosestAspectRatio(image.width, image.height) }
    val resolvedUrl = remember(image) { UrlResolver(image.url, UrlResolver.AddUrlDim.WIDTH).resolveUrl(image.width, image.height) }
    // The card stays square whatever the image shape: one laid out 120dp wide is also 120dp tall.
    Card(
        modifier = modifier
            .aspectRatio(1f),
        colors = CardDefaults.cardColors(
            containerColor = FinnTheme.warpColors.background.default,
            contentColor = FinnTheme.warpColors.background.default
        ),
        border = BorderStroke(FinnTheme.dimensions.borderWidth, FinnTheme.warpColors.border.default)
    ) {
        // Scalable images are cropped to fill the padded area, while others are scaled to fit
        // inside it; the placeholder shows while the image loads.
        GlideImage(
            imageModel = resolvedUrl,
            modifier = Modifier
                .padding(FinnTheme.dimensions.paddingXSmall)
                .aspectRatio(aspectRatio),
            contentScale = if (recommendation.image.scalable) ContentScale.Crop else ContentScale.Inside,
            placeHolder = R.drawable.image_placeholder
        )
    }
}
