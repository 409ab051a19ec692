/*
 * Renders one story item's text and action icons in a single row aligned to the bottom. The text
 * column takes whatever width the icons leave. Price, title and subtitle each appear only when
 * non-null. The item's id, the possibly null heart state, the content descriptions and both click
 * callbacks are passed on to StoryItemIcons.
 */
package no.fenrivex.storiesui.item

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextOverflow
import no.fenrivex.storiesui.model.ContentDescriptions
import no.fenrivex.storiesui.model.StoryItem
import no.fenrivex.storiesui.theming.StoryTheme

/**
 * The text of a story item over the bottom of its image: price, title and subtitle, with the
 * favourite and share buttons beside them.
 */
@Composable
fun StoryItemInfo(
    modifier: Modifier = Modifier,
    storyItem: StoryItem,
    state: State<Boolean>?,
    contentDescriptions: ContentDescriptions,
    onLikeClicked: (String) -> Unit,
    onShareClicked: (String) -> Unit,
) {
    // Bottom alignment keeps the icons level with the bottom of the text column, however many
    // lines it has.
    Row(
        modifier = modifier
            .fillMaxWidth()
            .padding(StoryTheme.dimensions.paddingMedium),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.Bottom,
    ) {
        // weight(1f) gives the text only the space the icons do not need, so long text wraps
        // instead of pushing the icons aside.
        Column(modifier = Modifier.weight(1f)) {
            // The price uses the same style as the title, and a null price leaves no gap.
            storyItem.formattedPrice?.let {
                Text(text = it, color = StoryTheme.colors.storyText, style = StoryTheme.typography.storyTitle)
            }
            // Only the title is capped in lines, so a long title cannot grow the block beyond two
            // lines.
            storyItem.title?.let {
                Text(
                    text = it,
                    color = StoryTheme.colors.storyText,
                    style = StoryTheme.typography.storyTitle,
                    maxLines = 2,
                    overflow = TextOverflow.Ellipsis,
                )
            }
            // The subtitle is the only line with its own, smaller style.
            storyItem.subtitle?.let {
                Text(text = it, color = StoryTheme.colors.storyText, style = StoryTheme.typography.storyItemSubtitle)
            }
        }
        // The content descriptions are passed as uiConfig, and a null state is passed on
        // unchanged.
        StoryItemIcons(
            storyItemId = storyItem.id,
            hearted = state,
            uiConfig = contentDescriptions,
            onHeartClick = onLikeClicked,
            onShareClick = onShareClicked,
        )
    }
}
