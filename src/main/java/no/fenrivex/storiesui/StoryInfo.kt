/*
 * Draws the header strip of a story: a tappable group with the story's round icon and optional
 * title on the left, and a close button on the right. The outer Row uses SpaceBetween to push the
 * two groups to opposite edges. Tapping the group passes the story's id to onStoryClicked, and the
 * close button calls onCloseClicked. Sizes, colours and text styles all come from StoryTheme, and
 * a preview renders the strip with sample data.
 */
package no.fenrivex.storiesui

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.IconButton
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.tooling.preview.Preview
import com.skydoves.landscapist.glide.GlideImage
import no.fenrivex.storiesui.model.Story
import no.fenrivex.storiesui.theming.StoryTheme
import no.fenrivex.storiesui.util.PreviewContentDescriptions

/**
 * Holds no state of its own; it only lays out the story fields and forwards clicks to the two
 * callbacks.
 */
@Composable
fun StoryInfo(
    story: Story,
    onCloseClicked: () -> Unit,
    onStoryClicked: (String) -> Unit,
) {
    Row(
        Modifier
            .fillMaxWidth()
            .padding(top = StoryTheme.dimensions.paddingLarge),
        Arrangement.SpaceBetween,
        Alignment.CenterVertically
    ) {
        // clickable comes after padding, so the start padding lies outside the tappable area.
        Row(
            Modifier
                .padding(start = StoryTheme.dimensions.paddingMedium)
                .clickable { onStoryClicked(story.id) },
            Arrangement.Start,
            Alignment.CenterVertically
        ) {
            // Null and empty URLs both take this branch, so no image load starts for them; for
            // example, an imageUrl of "" shows the placeholder on the noImageBackground colour.
            if (story.imageUrl.isNullOrEmpty()) {
                Image(
                    painter = painterResource(id = R.drawable.ic_placeholder),
                    contentDescription = null,
                    modifier = Modifier
                        .size(StoryTheme.dimensions.storyIconSize)
                        .clip(CircleShape)
                        .background(
                            StoryTheme.colors.noImageBackground
                        )
                )
            } else {
                // Crop scales the image to fill the square icon size before the circle clip cuts
                // it, so non-square images are not letterboxed.
                GlideImage(
                    imageModel = story.imageUrl,
                    modifier = Modifier
                        .size(StoryTheme.dimensions.storyIconSize)
                        .clip(CircleShape),
                    contentScale = ContentScale.Crop
                )
            }
            // With a null title no Text is laid out, and the icon stands alone in the group.
            story.title?.let {
                Text(
                    it,
                    modifier = Modifier.padding(
                        start = StoryTheme.dimensions.paddingSmall
                    ),
                    color = StoryTheme.colors.storyText, style = StoryTheme.typography.storyTitle
                )
            }
        }
        IconButton(
            onCloseClicked,
            modifier = Modifier.size(StoryTheme.dimensions.buttonHeight)
        ) {
            // The tint reuses the story text colour, so the close icon matches the title.
            Image(painterResource(R.drawable.ic_close), story.contentDescriptions.closeContentDescription, colorFilter = ColorFilter.tint(StoryTheme.colors.storyText))
        }
    }
}

@Composable
@Preview
fun StoryInfoPreview() {
    StoryInfo(
        Story(
            "test",
            "Biler til salgs", null, emptyList(), contentDescriptions = PreviewContentDescriptions.contentDescriptions, null, null
        ),
        {

        }, {}
    )
}
