/*
 * Renders one story item in a box: a placeholder when the item has no image URL, otherwise a
 * rounded, clipped image with a gradient, with the item's info laid over the bottom centre. Like
 * and share clicks call pause on the view model and then pass the item id to the optional
 * listener. The preview builds a sample story and item to show the view without a running app.
 */
package no.fenrivex.storiesui.item

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.tooling.preview.Preview
import no.fenrivex.storiesui.model.Story
import no.fenrivex.storiesui.model.StoryItem
import no.fenrivex.storiesui.model.StoryListener
import no.fenrivex.storiesui.model.StoryViewModel
import no.fenrivex.storiesui.theming.StoryTheme
import no.fenrivex.storiesui.util.PreviewContentDescriptions

@Composable
fun BoxScope.StoryItemView(
    storyViewModel: StoryViewModel,
    storyItem: StoryItem,
    state: State<Boolean>?,
    listener: StoryListener?
) {
    // Both a null and an empty URL take the placeholder path; any other string, even whitespace,
    // is handed to the image composable.
    if (storyItem.imageUrl.isNullOrEmpty()) {
        NoImagePlaceholder(uiConfig = storyViewModel.story.contentDescriptions)
    } else {
        StoryItemImageWithGradient(
            storyItem = storyItem,
            listener = listener,
            uiConfig = storyViewModel.story.contentDescriptions,
            modifier = Modifier.clip(RoundedCornerShape(StoryTheme.dimensions.cornerRadiusRegular))
        )
    }
    // This is emitted after the image or placeholder, so it is drawn on top of them. The BoxScope
    // receiver is what makes align available here.
    StoryItemInfo(
        modifier = Modifier.align(Alignment.BottomCenter),
        storyItem = storyItem,
        state = state,
        contentDescriptions = storyViewModel.story.contentDescriptions,
        // The story is paused before handing the click to the listener
        onLikeClicked = { id ->
            storyViewModel.pause()
            listener?.onHeartClicked(id)
        },
        onShareClicked = { id ->
            storyViewModel.pause()
            listener?.onShareClicked(id)
        }
    )
}

@Preview
@Composable
fun StoryItemViewPreview() {
    // The state starts as false and is handed to the info overlay; callers may also pass null.
    val state = remember { mutableStateOf(false) }
    Box(contentAlignment = Alignment.TopStart) {
        // With a null listener, the like and share clicks still pause the view model, but the safe
        // call forwards them nowhere.
        StoryItemView(
            storyViewModel = StoryViewModel(
                Story(
                    "test",
                    "Biler til salgs",
                    null,
                    emptyList(),
                    PreviewContentDescriptions.contentDescriptions,
                    null,
                    null
                )
            ),
            storyItem = StoryItem(
                "test",
                null,
                "Toyota Avensis",
                "23 minutter siden \u0020\u0020\u0020Drammen",
                "23 000 kr",
                "See item",
                false
            ),
            state = state,
            listener = null
        )
    }
}
