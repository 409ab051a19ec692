package no.fenrivex.storiesui.gestures

import androidx.compose.foundation.gestures.detectHorizontalDragGestures
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.input.pointer.pointerInput

/** Distance in dp a finger must move for a swipe to count. */
const val SWIPE_THRESHOLD = 50

/**
 * What the story does with touches. Every gesture does nothing unless overridden.
 */
interface StoryGestureListener {
    fun onTapToGoForward() {}
    fun onTapToGoBack() {}
    fun onPress() {}
    fun onRelease() {}
    fun onHorizontalDrag(dragAmount: Float) {}
    fun onHorizontalDragEnd() {}
}

/**
 * Full-size touch area of a story: a tap on the left third goes back, elsewhere forward; holding
 * pauses; dragging sideways moves towards the neighbouring stories.
 */
@Composable
fun StoryTouchBox(gestureListener: StoryGestureListener) {
    Box(
        modifier = Modifier
            .fillMaxSize()
            .pointerInput(gestureListener) {
                detectTapGestures(
                    onPress = {
                        gestureListener.onPress()
                        tryAwaitRelease()
                        gestureListener.onRelease()
                    },
                    onTap = { offset ->
                        if (offset.x < size.width / 3f) {
                            gestureListener.onTapToGoBack()
                        } else {
                            gestureListener.onTapToGoForward()
                        }
                    },
                )
            }
            .pointerInput(gestureListener) {
                detectHorizontalDragGestures(
                    onDragEnd = { gestureListener.onHorizontalDragEnd() },
                    onDragCancel = { gestureListener.onHorizontalDragEnd() },
                    onHorizontalDrag = { change, dragAmount ->
                        change.consume()
                        gestureListener.onHorizontalDrag(dragAmount)
                    },
                )
            },
    )
}
