/*
 * Draws an AdItem as a square, cropped image over a text column, in the same control and
 * challenger layouts as the recommendation versions. Each row is skipped when its field is null.
 * price is shown as given, with no formatting and no check for an empty string. The challenger's
 * label and extra rows appear only when the caller passes showExtras = true.
 */
package no.fenrivex.suggestions.composables.suggestions.metadata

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
import no.fenrivex.suggestions.model.AdItem

/*
 * Image and text of a suggested ad, in two variants: control (price in the text) and challenger
 * (price over the image).
 */

@Composable
fun ImageContentControl(item: AdItem) {
    // aspectRatio(1f) sizes the height from the filled width, so a 150 dp wide cell gets a 150 by
    // 150 dp image, cropped to fill it and clipped to 8 dp corners.
    GlideImage(
        imageModel = item.imageUrl,
        modifier = Modifier
            .fillMaxWidth()
            .aspectRatio(1f)
            .clip(RoundedCornerShape(8.dp)),
        contentScale = ContentScale.Crop,
    )
}

@Composable
fun InfoContentControl(item: AdItem) {
    Column(modifier = Modifier.padding(top = 4.dp)) {
        item.locationLabel?.let { Text(text = it, color = Color(0xFF64748B), maxLines = 1, overflow = TextOverflow.Ellipsis) }
        item.heading?.let { Text(text = it, maxLines = 2, overflow = TextOverflow.Ellipsis) }
        item.price?.let { Text(text = it, fontWeight = FontWeight.Bold, maxLines = 1) }
    }
}

@Composable
fun ImageContentChallenger(item: AdItem) {
    // The badge is composed after the image, so it draws on top of it, anchored at the lower left
    // corner.
    Box(contentAlignment = Alignment.BottomStart) {
        ImageContentControl(item)
        item.price?.let {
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

/**
 * showExtras adds the item's extra texts (such as shipping) under the heading.
 */
@Composable
fun InfoContentChallenger(item: AdItem, showExtras: Boolean = false) {
    Column(modifier = Modifier.padding(top = 4.dp)) {
        item.heading?.let { Text(text = it, maxLines = 2, overflow = TextOverflow.Ellipsis) }
        item.locationLabel?.let { Text(text = it, color = Color(0xFF64748B), maxLines = 1, overflow = TextOverflow.Ellipsis) }
        // labels come first, then extras, as one list: two labels and one extra give three green
        // rows, each held to one line.
        if (showExtras) {
            (item.labels + item.extras).forEach { Text(text = it, color = Color(0xFF2E8540), maxLines = 1) }
        }
    }
}
