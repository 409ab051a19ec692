/*
 * Lays out a story item's share and heart buttons in a row, passing the item's id to whichever
 * callback is supplied. The heart icon and its selected semantics are read from the hearted state
 * but never written here, so the caller must update it, for example in onHeartClick, for the icon
 * to flip.
 */
package no.fenrivex.storiesui.item

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.semantics.selected
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.tooling.preview.Preview
import no.fenrivex.storiesui.R
import no.fenrivex.storiesui.model.ContentDescriptions
import no.fenrivex.storiesui.util.PreviewContentDescriptions

@Composable
fun StoryItemIcons(
    storyItemId: String,
    hearted: State<Boolean>?,
    uiConfig: ContentDescriptions,
    onHeartClick: ((String) -> Unit)? = null,
    onShareClick: ((String) -> Unit)? = null,
) {
    Row(horizontalArrangement = Arrangement.Start, verticalAlignment = Alignment.Top) {
        // A null callback leaves the button visible and clickable but doing nothing.
        IconButton(onClick = { onShareClick?.invoke(storyItemId) }) {
            Image(
                painter = painterResource(id = R.drawable.ic_share_story),
                contentDescription = uiConfig.shareContentDescription
            )
        }
        IconButton(
            onClick = {
                onHeartClick?.invoke(storyItemId)
            },
            modifier = Modifier.semantics {
                // A null state counts as not hearted, so accessibility reports the heart as
                // unselected.
                this.selected = hearted?.value ?: false
            }
        ) {
            // Reading hearted.value here recomposes the icon when the state changes; the
            // Unspecified tint keeps the drawable's own colours.
            Icon(
                painter = painterResource(
                    id = if (hearted?.value == true) R.drawable.ic_heart_filled else R.drawable.ic_heart
                ),
                contentDescription = uiConfig.heartContentDescription,
                tint = Color.Unspecified
            )
        }
    }
}

@Preview
@Composable
fun StoryItemIconsPreview() {
    // No heart callback is passed, so this preview always shows the outline heart.
    val liked = remember { mutableStateOf(false) }
    StoryItemIcons(
        storyItemId = "test",
        hearted = liked,
        uiConfig = PreviewContentDescriptions.contentDescriptions
    )
}
