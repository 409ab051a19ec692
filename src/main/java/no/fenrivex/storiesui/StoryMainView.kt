/*
 * Builds one full-screen story page and a preview that renders it with sample data. StoryMainView
 * first emits peek views for the neighbouring stories, then a gesture box, and then a column
 * shifted by offsetX and offsetY. That column shows either a story item or feedback content, along
 * with the progress indicators and story header. For story items it also adds an arrow and a
 * button at the bottom. User actions are passed to the optional StoryListener, and when it is null
 * those clicks do nothing.
 */
package no.fenrivex.storiesui

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.IntOffset
import kotlin.math.roundToInt
import no.fenrivex.storiesui.gestures.StoryGestureListener
import no.fenrivex.storiesui.gestures.StoryTouchBox
import no.fenrivex.storiesui.item.SeeItemButton
import no.fenrivex.storiesui.item.StoryItemView
import no.fenrivex.storiesui.feedback.FeedbackView
import no.fenrivex.storiesui.model.FeedbackItem
import no.fenrivex.storiesui.model.Item
import no.fenrivex.storiesui.model.Story
import no.fenrivex.storiesui.model.StoryItem
import no.fenrivex.storiesui.model.StoryListener
import no.fenrivex.storiesui.model.StoryViewModel
import no.fenrivex.storiesui.theming.StoryTheme
import no.fenrivex.storiesui.util.PreviewContentDescriptions

@Composable
fun StoryMainView(
    storyViewModel: StoryViewModel,
    index: Int,
    item: Item,
    pauseState: State<Boolean>?,
    itemState: State<Boolean>?,
    offsetX: Float,
    offsetY: Float,
    listener: StoryListener?,
    gestureListener: StoryGestureListener,
    onAnimationOver: () -> Unit
) {

    //Peeking story views
    storyViewModel.story.previousStory?.let {
        // Peeks are drawn only when a neighbouring story exists, and they take offsetX but not
        // offsetY. isPrevious tells the view which side it is on.
        PeekingStoryView(offsetX, it, isPrevious = true)
    }
    storyViewModel.story.nextStory?.let {
        PeekingStoryView(offsetX, it, isPrevious = false)
    }

    // This sits outside the offset column, so the gesture area stays in place while the content is
    // dragged.
    StoryTouchBox(
        gestureListener = gestureListener
    )

    //Offset main view
    Column(
        modifier = Modifier
            .offset { IntOffset(offsetX.roundToInt(), offsetY.roundToInt()) }
            .fillMaxSize(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // weight(1f) lets this box take only the height left after the arrow and button, which
        // keeps them at the bottom. For a FeedbackItem nothing follows, so the box fills the whole
        // column. A null pauseState below counts as not paused.
        Box(
            modifier = Modifier
                .fillMaxSize()
                .weight(1f),
            contentAlignment = Alignment.TopStart
        ) {
            //Main content
            when (item) {
                is StoryItem -> StoryItemView(storyViewModel, item, itemState, listener)
                is FeedbackItem -> FeedbackView(item, storyViewModel, listener)
            }
            //Other ui elements
            StoryIndicators(
                storyItems = storyViewModel.story.items,
                index = index,
                paused = pauseState?.value ?: false,
                onAnimationOver = onAnimationOver
            )
            // Both callbacks go through the optional listener, so with a null listener close and
            // story clicks are ignored.
            StoryInfo(
                story = storyViewModel.story,
                onCloseClicked = { listener?.onCloseClicked() },
                onStoryClicked = { listener?.onOpenSearchClicked(it) }
            )
        }
        // Only story items get the arrow and the see-item button. Feedback pages have neither.
        if(item is StoryItem) {
            Image(
                painter = painterResource(id = R.drawable.ic_arrow_up),
                modifier = Modifier.padding(top = StoryTheme.dimensions.paddingSmall),
                contentDescription = null
            )
            // The click reports this item's id, not the story's.
            SeeItemButton(item.id, item.buttonText) {
                listener?.onOpenAdClicked(item.id)
            }
        }
    }
}

@Preview
@Composable
fun StoryMainViewPreview() {
    // Both states are remembered as false, so the preview's indicators run unpaused.
    val pauseState = remember { mutableStateOf(false) }
    val itemState = remember { mutableStateOf(false) }
    // The three items only feed the indicator bar. With index = 1 below, the second segment is the
    // current one.
    val items = listOf(
        StoryItem("0", null, "", "", "", "", false),
        StoryItem("1", null, "", "", "", "", false),
        StoryItem("2", null, "", "", "", "", false),
    )
    val story = Story(
        "test",
        "Biler til salgs",
        null,
        items,
        PreviewContentDescriptions.contentDescriptions,
        null,
        null,
    )
    // The shown item is separate from the list above. The empty object listener compiles only
    // because every StoryGestureListener member has a default body.
    StoryMainView(
        storyViewModel = StoryViewModel(story),
        index = 1,
        item = StoryItem(
            "test",
            null,
            "Toyota Avensis",
            "23 minutter siden   Drammen",
            "23 000 kr",
            "See item",
            false
        ),
        pauseState = pauseState,
        itemState = itemState,
        offsetX = 0f,
        offsetY = 0f,
        listener = null,
        gestureListener = object: StoryGestureListener {},
        onAnimationOver = { }
    )
}
