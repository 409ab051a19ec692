/*
 * Lays out up to three related-search images: one tall image taking 57% of the width beside a
 * column of two equal images. Each slot loads its URL through Glide. When loading fails, the slot
 * draws a padded, themed box holding a centred no-image icon. The previews render both the grid
 * and the fallback in light and dark mode.
 */
package com.oblera.nmp.recommerce.search.semanticsearch.ui.compose.relatedsearches

import android.content.res.Configuration
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.tooling.preview.Preview

import com.oblera.nmp.recommerce.search.semanticsearch.ui.compose.relatedSearchImageSpace
import com.oblera.nmp.warp.NMPTheme
import com.oblera.nmp.warp.theme.WarpTheme
import com.skydoves.landscapist.ImageBySource
import com.skydoves.landscapist.glide.GlideImage

import no.fenrivex.dna.R

// One large image on the left, two stacked images on the right.
@Composable
fun RelatedSearchImages(
    modifier: Modifier = Modifier,
    imageUrls: List<String>,
) {
    // The row sets no height of its own, so the caller's modifier must bound it for the children's
    // fillMaxHeight to have a height to fill.
    Row(
        modifier = modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.spacedBy(relatedSearchImageSpace),
        verticalAlignment = Alignment.Top,
    ) {
        // Weights share the width left after spacing: with 100dp left, this image gets 57dp and
        // the column 43dp.
        RelatedSearchImage(
            modifier = Modifier
                .weight(0.57f)
                .fillMaxHeight(),
            imageUrl = imageUrls.firstOrNull().orEmpty(),
        )
        Column(
            modifier = Modifier
                .weight(0.43f)
                .fillMaxHeight(),
            verticalArrangement = Arrangement.spacedBy(relatedSearchImageSpace),
            horizontalAlignment = Alignment.Start,
        ) {
            // Both slots weigh 0.5, so they split the column's height evenly after the spacing
            // gap.
            RelatedSearchImage(
                modifier = Modifier.weight(0.5f),
                imageUrl = imageUrls.getOrNull(1).orEmpty(),
            )
            RelatedSearchImage(
                modifier = Modifier.weight(0.5f),
                imageUrl = imageUrls.getOrNull(2).orEmpty(),
            )
        }
    }
}

@Composable
private fun RelatedSearchImage(
    modifier: Modifier,
    imageUrl: String,
    contentDescription: String = "",
) {
    // previewPlaceholder stands in during IDE previews, and the failure slot draws FallbackImage
    // in place of the image.
    GlideImage(
        imageModel = imageUrl,
        modifier = modifier,
        contentDescription = contentDescription,
        previewPlaceholder = R.drawable.ic_no_image,
        failure = {
            FallbackImage()
        },
    )
}

@Composable
private fun FallbackImage() {
    // Padding comes before background, so the themed colour fills only inside a space1 inset.
    Box(
        modifier = Modifier
            .fillMaxSize()
            .padding(WarpTheme.dimensions.space1)
            .background(WarpTheme.colors.background.default),
        contentAlignment = Alignment.TopStart,
    ) {
        // matchParentSize fits the icon to the box without changing the box's measured size, and
        // Fit keeps the icon's aspect ratio.
        ImageBySource(
            painterResource(R.drawable.ic_no_image),
            modifier = Modifier.matchParentSize(),
            alignment = Alignment.Center,
            contentScale = ContentScale.Fit,
            contentDescription = null,
        )
    }
}

@Preview(uiMode = Configuration.UI_MODE_NIGHT_NO)
@Preview(uiMode = Configuration.UI_MODE_NIGHT_YES)
@Composable
fun PreviewRelatedSearchImages() {
    NMPTheme {
        // An empty list exercises the case where every slot gets an empty URL.
        RelatedSearchImages(
            imageUrls = emptyList(),
        )
    }
}

@Preview(uiMode = Configuration.UI_MODE_NIGHT_NO)
@Preview(uiMode = Configuration.UI_MODE_NIGHT_YES)
@Composable
fun PreviewFallbackImage() {
    NMPTheme {
        FallbackImage()
    }
}
