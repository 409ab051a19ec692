/*
 * Shows one story item and animates the horizontal slide between stories. The pause, item-index
 * and heart flags come from the view model's RxJava streams. An x offset is animated by a
 * transition keyed on OffsetXState and passed to StoryMainView together with a GestureListener.
 * When a slide toward a neighbouring story has settled, the listener is told to switch stories.
 */
package no.fenrivex.storiesui

import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.tween
import androidx.compose.animation.core.updateTransition
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.runtime.rxjava2.subscribeAsState
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalDensity
import no.fenrivex.storiesui.model.StoryListener
import no.fenrivex.storiesui.model.StoryViewModel

@Composable
fun StoryComposable(
    storyViewModel: StoryViewModel?,
    storyListener: StoryListener?
) {
    val isPaused = storyViewModel?.isPaused?.subscribeAsState(false)
    val storyItemIndexState = storyViewModel?.storyItemIndex?.subscribeAsState(null)
    val isHearted = storyViewModel?.isHearted?.subscribeAsState(false)
    // Nothing is drawn until the index stream emits or while the view model is null, so the view
    // model is non-null after this line.
    val storyItemIndex = storyItemIndexState?.value ?: return
    val storyItem = storyViewModel!!.story.items[storyItemIndex]
    // Kept in state so holders of currentId read the latest item id rather than a value captured
    // earlier.
    val currentId = rememberUpdatedState(storyItem.id)

    BoxWithConstraints(modifier = Modifier.fillMaxSize()) {
        val widthPx = with(LocalDensity.current) { maxWidth.toPx() }
        // Remembered across recompositions and starts at InBetween(0f), meaning no horizontal
        // shift.
        val offsetXState = remember { mutableStateOf<OffsetXState>(OffsetXState.InBetween(0f)) }
        val transition = updateTransition(targetState = offsetXState.value, label = "offset")
        val previousOffsetX = remember { mutableFloatStateOf(0f) }

        // InBetween follows its own offset, PreviousStory moves right by the full width, and
        // NextStory moves left. For example, in a 1080 px wide box NextStory animates to -1080
        // over 400 ms.
        val animatedOffsetX: Float by transition.animateFloat(
            transitionSpec = { tween(400) },
            label = "offset",
            targetValueByState = {
                when (it) {
                    is OffsetXState.InBetween -> it.offsetX
                    is OffsetXState.PreviousStory -> widthPx
                    is OffsetXState.NextStory -> -widthPx
                }
            }
        )

        // Once the slide-out animation has settled, move on to the neighbouring story
        if (transition.currentState == transition.targetState) {
            // LaunchedEffect runs the callback once, after this composition is applied. The states
            // match only once the 400 ms slide has settled.
            when (transition.targetState) {
                is OffsetXState.PreviousStory -> {
                    // Keyed on the target state, so the callback runs once per arrival rather than
                    // on every recomposition.
                    LaunchedEffect(transition.targetState) {
                        storyListener?.onGoToPreviousStory()
                    }
                }

                is OffsetXState.NextStory -> {
                    LaunchedEffect(transition.targetState) {
                        storyListener?.onGoToNextStory()
                    }
                }

                else -> {}
            }
        }

        // Receives the same offset state objects that the transition reads.
        val gestureListener = GestureListener(
            storyViewModel,
            offsetXState,
            previousOffsetX,
            storyListener,
            currentId,
        )

        // On onAnimationOver, playback is unpaused first, then the story advances as if the user
        // had tapped forward.
        StoryMainView(
            storyViewModel,
            storyItemIndex,
            storyItem,
            isPaused,
            isHearted,
            animatedOffsetX,
            previousOffsetX.value,
            storyListener,
            gestureListener = gestureListener,
            onAnimationOver = {
                storyViewModel.unpause()
                gestureListener.onTapToGoForward()
            }
        )
    }
}
