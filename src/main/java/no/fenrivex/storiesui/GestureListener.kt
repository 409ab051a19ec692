package no.fenrivex.storiesui

import androidx.compose.runtime.MutableFloatState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import no.fenrivex.storiesui.gestures.StoryGestureListener
import no.fenrivex.storiesui.model.StoryListener
import no.fenrivex.storiesui.model.StoryViewModel

/**
 * Moves through a story on taps and between stories on horizontal drags. Past the last item a
 * forward tap slides to the next story; before the first a back tap slides to the previous one.
 * A drag further than [swipeThresholdPx] slides to that neighbour; a shorter one springs back.
 */
class GestureListener(
    private val storyViewModel: StoryViewModel,
    private val offsetXState: MutableState<OffsetXState>,
    private val previousOffsetX: MutableFloatState,
    private val storyListener: StoryListener?,
    private val currentId: State<String>,
    private val swipeThresholdPx: Float = 200f,
) : StoryGestureListener {

    override fun onTapToGoForward() {
        if (storyViewModel.hasNext) {
            storyViewModel.goForward()
        } else if (storyListener != null) {
            offsetXState.value = OffsetXState.NextStory
        }
    }

    override fun onTapToGoBack() {
        if (storyViewModel.hasPrevious) {
            storyViewModel.goBack()
        } else if (storyListener != null) {
            offsetXState.value = OffsetXState.PreviousStory
        }
    }

    override fun onPress() = storyViewModel.pause()

    override fun onRelease() = storyViewModel.unpause()

    override fun onHorizontalDrag(dragAmount: Float) {
        previousOffsetX.floatValue += dragAmount
        offsetXState.value = OffsetXState.InBetween(previousOffsetX.floatValue)
    }

    override fun onHorizontalDragEnd() {
        val offset = previousOffsetX.floatValue
        previousOffsetX.floatValue = 0f
        offsetXState.value = when {
            offset > swipeThresholdPx && storyListener != null -> OffsetXState.PreviousStory
            offset < -swipeThresholdPx && storyListener != null -> OffsetXState.NextStory
            else -> OffsetXState.InBetween(0f)
        }
        storyViewModel.unpause()
    }
}
