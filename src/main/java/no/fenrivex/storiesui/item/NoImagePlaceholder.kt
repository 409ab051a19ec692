/*
 * Draws the fallback shown when a story has no image: a cropped, full-size background drawable
 * over a theme colour, and a centred placeholder icon with an optional caption. Both are emitted
 * as siblings without a wrapper, so whether they overlap depends on the caller's layout.
 */
package no.fenrivex.storiesui.item

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.tooling.preview.Preview
import no.fenrivex.storiesui.R
import no.fenrivex.storiesui.model.ContentDescriptions
import no.fenrivex.storiesui.theming.StoryTheme
import no.fenrivex.storiesui.util.PreviewContentDescriptions

@Composable
fun NoImagePlaceholder(uiConfig: ContentDescriptions) {
    val cornerRadius = RoundedCornerShape(StoryTheme.dimensions.cornerRadiusRegular)
    // One clip is shared by the background and the column, so both get the same
    // cornerRadiusRegular rounded corners.
    val clipModifier = Modifier.clip(cornerRadius)
    // Decorative, so it has no content description; Crop fills the clipped area and trims any
    // overflow, and the theme colour shows through transparent pixels.
    Image(
        painter = painterResource(id = R.drawable.no_image_background),
        contentDescription = null,
        modifier = clipModifier
            .fillMaxSize()
            .background(StoryTheme.colors.noImageBackground),
        contentScale = ContentScale.Crop
    )
    Column(
        modifier = clipModifier.fillMaxSize(),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Image(
            painter = painterResource(id = R.drawable.ic_placeholder),
            contentDescription = null,
        )
        // When noImageText is null, only the icon is shown. The two padding calls add up to
        // paddingMedium on top and end and paddingXSmall below, with none at the start.
        uiConfig.noImageText?.let {
            Text(
                text = it,
                modifier = Modifier
                    .padding(end = StoryTheme.dimensions.paddingMedium, bottom = StoryTheme.dimensions.paddingXSmall)
                    .padding(top = StoryTheme.dimensions.paddingMedium),
                color = StoryTheme.colors.storyText,
                style = StoryTheme.typography.noImagePlaceholder
            )
        }
    }
}

@Preview
@Composable
fun NoImagePlaceholderPreview() {
    NoImagePlaceholder(PreviewContentDescriptions.contentDescriptions)
}
