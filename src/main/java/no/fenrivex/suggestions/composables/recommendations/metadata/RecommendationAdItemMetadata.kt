/*
 * Draws a DiscoveryAdItem as a square, cropped image with a text column beneath it.
 * ImageContentChallenger reuses ImageContentControl and stacks a price badge on it, so both
 * variants share size, crop and corners. Each text row is skipped when its field is null, and the
 * challenger's text column shows shipping where the control shows price.
 */
package no.fenrivex.suggestions.composables.recommendations.metadata

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import com.skydoves.landscapist.glide.GlideImage
import no.fenrivex.recommendationsapi.model.DiscoveryAdItem

/*
 * Image and text of a recommended ad, in two variants: control (price in the text) and challenger
 * (price over the image).
 */

@Composable
fun ImageContentControl(recommendation: DiscoveryAdItem) {
    // aspectRatio(1f) takes the height from the filled width: a 160 dp wide cell gets a 160 by 160
    // dp image, cropped to fill it and clipped to 8 dp corners.
    GlideImage(
        imageModel = recommendation.image.url,
        modifier = Modifier
            .fillMaxWidth()
            .aspectRatio(1f)
            .clip(RoundedCornerShape(8.dp)),
        contentScale = ContentScale.Crop,
    )
}

@Composable
fun InfoContentControl(recommendation: DiscoveryAdItem) {
    Column(modifier = Modifier.padding(top = 4.dp)) {
        recommendation.location?.let { Text(text = it, color = Color(0xFF64748B), maxLines = 1, overflow = TextOverflow.Ellipsis) }
        recommendation.description?.let { Text(text = it, maxLines = 2, overflow = TextOverflow.Ellipsis) }
        // The price row needs both a price and a non-empty formatted string; without the takeIf an
        // empty result would still draw a bold, blank row.
        recommendation.price?.toFormattedString()?.takeIf { it.isNotEmpty() }?.let {
            Text(text = it, fontWeight = FontWeight.Bold, maxLines = 1)
        }
    }
}

@Composable
fun ImageContentChallenger(recommendation: DiscoveryAdItem) {
    Box(contentAlignment = Alignment.BottomStart) {
        ImageContentControl(recommendation)
        recommendation.price?.toFormattedString()?.takeIf { it.isNotEmpty() }?.let {
            // The first padding insets the badge 8 dp from the image edges; the second, after the
            // background, spaces the text inside the rounded backdrop.
            Text(
                text = it,
                color = Color.White,
                fontWeight = FontWeight.Bold,
                modifier = Modifier
                    .padding(8.dp)
                    .background(Color(0xB3000000), RoundedCornerShape(4.dp))
                    .padding(horizontal = 6.dp, vertical = 2.dp),
            )
        }
    }
}

@Composable
fun InfoContentChallenger(recommendation: DiscoveryAdItem) {
    Column(modifier = Modifier.padding(top = 4.dp)) {
        recommendation.description?.let { Text(text = it, maxLines = 2, overflow = TextOverflow.Ellipsis) }
        recommendation.location?.let { Text(text = it, color = Color(0xFF64748B), maxLines = 1, overflow = TextOverflow.Ellipsis) }
        // Shipping takes the row that price holds in the control text, as the challenger shows the
        // price on the image instead.
        recommendation.shippingOption?.label?.let { Text(text = it, color = Color(0xFF2E8540), maxLines = 1) }
    }
}
