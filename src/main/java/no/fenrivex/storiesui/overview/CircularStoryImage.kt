/*
 * Loads a story image with Glide into a fixed-size circle with a coloured ring. The modifiers
 * apply in order: fixed size, then the ring border, then inner padding that leaves a gap between
 * ring and picture, then a circular clip. As a result the cropped image sits inside the gap. An
 * optional BitmapPalette is passed to Glide as is.
 */
package no.fenrivex.storiesui.overview

import androidx.compose.foundation.border
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import com.skydoves.landscapist.glide.GlideImage
import com.skydoves.landscapist.palette.BitmapPalette
import no.fenrivex.storiesui.theming.StoryTheme

/**
 * Round image of a story. A story with new items gets a ring in the accent colour.
 */
@Composable
fun CircularStoryImage(
    imageUrl: String?,
    hasNewItems: Boolean,
    modifier: Modifier = Modifier,
    bitmapPalette: BitmapPalette? = null,
) {
    // Two fixed colours, the first for stories with new items and the second otherwise. They are
    // set here rather than taken from the theme.
    val ringColor = if (hasNewItems) Color(0xFF0063FB) else Color(0xFFC3CCD9)
    // Clipping after the padding crops the image to the inner circle, so it never covers the ring.
    GlideImage(
        imageModel = imageUrl,
        modifier = modifier
            .size(StoryTheme.dimensions.storyOverviewItemWidth)
            .border(StoryTheme.dimensions.paddingMicro, ringColor, CircleShape)
            .padding(StoryTheme.dimensions.paddingXSmall)
            .clip(CircleShape),
        contentScale = ContentScale.Crop,
        bitmapPalette = bitmapPalette,
    )
}
