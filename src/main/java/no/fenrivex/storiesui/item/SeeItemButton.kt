/*
 * Shows a primary Warp button for one story item inside NMPTheme and passes that item's id to
 * onButtonClicked on a tap or on an upward drag past SWIPE_THRESHOLD. The drag gesture callbacks
 * share a remembered float: onDrag adds to it and onDragEnd reads it and clears it.
 */
package no.fenrivex.storiesui.item

import androidx.compose.foundation.gestures.detectDragGestures
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp

import com.oblera.nmp.warp.NMPTheme
import com.oblera.nmp.warp.components.WarpButton
import com.oblera.nmp.warp.components.WarpButtonStyle
import com.oblera.nmp.warp.theme.WarpTheme

import no.fenrivex.storiesui.gestures.SWIPE_THRESHOLD
import no.fenrivex.storiesui.theming.StoryTheme

/**
 * A null onButtonClicked makes both tap and swipe do nothing, and a null storyItemButtonText shows
 * as an empty label.
 */
@Composable
fun SeeItemButton(
    storyItemId: String,
    storyItemButtonText: String?,
    onButtonClicked: ((String) -> Unit)?,
) {
    // Vertical drag distance in pixels, summed over one gesture; upward movement makes it
    // negative.
    val offsetY = remember { mutableFloatStateOf(0f) }
    NMPTheme {
            // The button's height comes from StoryTheme.dimensions, which falls back to a default
            // StoryDimensions when no StoryTheme is above this composable.
            WarpButton(
                text = storyItemButtonText.orEmpty(),
                onClick = {
                    onButtonClicked?.invoke(storyItemId)
                },
                modifier = Modifier
                    .padding(
                        top = WarpTheme.dimensions.space1,
                        bottom = WarpTheme.dimensions.space2,
                    )
                    .height(StoryTheme.dimensions.buttonHeight)
                    .pointerInput(storyItemId) {
                        // Swiping up past the threshold acts like a click
                        detectDragGestures(
                            onDragEnd = {
                                val offsetTemp = offsetY.floatValue.toDp()
                                offsetY.floatValue = 0f
                                if (offsetTemp < -SWIPE_THRESHOLD.dp) {
                                    // The offset is cleared before the check, so the next drag
                                    // starts at zero; drags of -30 and -50 px sum to -80 px, which
                                    // is -40 dp at density 2 and fires the callback when
                                    // SWIPE_THRESHOLD is below 40.
                                    onButtonClicked?.invoke(storyItemId)
                                }
                            },
                            onDrag = { change, offset ->
                                change.consume()
                                offsetY.floatValue += offset.y
                            },
                        )
                    },
                style = WarpButtonStyle.Primary,
            )
    }
}

/**
 * Preview with a no-op callback, so a tap or swipe in the preview has no effect.
 */
@Composable
@Preview
fun SeeItemButtonPreview() {
    SeeItemButton(
        storyItemId = "test",
        storyItemButtonText = "See item",
        onButtonClicked = {},
    )
}
