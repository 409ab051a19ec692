/*
 * Wraps content in a Material3 SwipeToDismissBox that allows only end-to-start swipes. While such
 * a swipe is in progress and swiping is enabled, it paints a negative-coloured background with a
 * delete icon. Once the shared state's target value becomes EndToStart, it also draws the
 * swipedEndToStart slot with that state. EmptySwipeBackground is a slot value that draws nothing.
 */
package no.fenrivex.ui.components.compose

import androidx.compose.material3.SwipeToDismissBoxState
import androidx.compose.runtime.Composable
import androidx.compose.animation.animateColorAsState
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Icon
import androidx.compose.material3.SwipeToDismissBox
import androidx.compose.material3.SwipeToDismissBoxValue
import androidx.compose.material3.rememberSwipeToDismissBoxState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import com.oblera.nmp.warp.NMPTheme
import com.oblera.nmp.warp.theme.WarpDimensions
import com.oblera.nmp.warp.theme.WarpTheme

// Swipe background that draws nothing
internal val EmptySwipeBackground: @Composable (SwipeToDismissBoxState) -> Unit = { }

/**
 * Reusable Swipe to delete composable.
 *
 * @param state This state object can be created outside this scope with `rememberSwipeToDismissBoxState`.
 * @param swipedEndToStart Content shown once the item's target value is swiped from end to start.
 * @param swipeEnabled Attribute for reveal or not swipe on the list item for delete.
 * @param content Content you want to wrap, in this case a list item usually.
 */
@Composable
fun SwipeToDelete(
    state: SwipeToDismissBoxState = rememberSwipeToDismissBoxState(),
    swipedEndToStart: @Composable (SwipeToDismissBoxState) -> Unit = {
        val color by animateColorAsState(
            targetValue = when (it.dismissDirection) {
                // The colour animates from transparent to the negative background as the drag
                // direction becomes EndToStart.
                SwipeToDismissBoxValue.EndToStart -> WarpTheme.colors.background.negative
                else -> Color.Transparent
            },
        )

        if (it.dismissDirection == SwipeToDismissBoxValue.EndToStart) {
            // Drawn only while the drag is end to start. The icon's own CenterEnd alignment
            // overrides the box's TopStart default.
            Box(
                Modifier
                    .fillMaxSize()
                    .background(color)
                    .padding(horizontal = WarpDimensions.space2, vertical = 0.dp),
                contentAlignment = Alignment.TopStart,
            ) {
                Icon(
                    painter = painterResource(R.drawable.ic_delete_sweep_white_24dp),
                    modifier = Modifier.align(Alignment.CenterEnd),
                    contentDescription = null,
                    tint = Color.White,
                )
            }
        }
    },
    swipeEnabled: Boolean = true,
    content: @Composable () -> Unit,
) {
    // Applies NMPTheme around both the swipe box and the post-swipe slot.
    NMPTheme {
        SwipeToDismissBox(
            state = state,
            backgroundContent = {
                if (swipeEnabled) {
                    // Only computed when swiping is enabled. It mirrors the default
                    // swipedEndToStart background, so a disabled item shows no red behind it.
                    val color by animateColorAsState(
                        targetValue = when (state.dismissDirection) {
                            SwipeToDismissBoxValue.EndToStart -> WarpTheme.colors.background.negative
                            else -> Color.Transparent
                        },
                    )

                    // dismissDirection reflects the current drag, so nothing is drawn for
                    // start-to-end drags or when the item is at rest.
                    if (state.dismissDirection == SwipeToDismissBoxValue.EndToStart) {
                        Box(
                            Modifier
                                .fillMaxSize()
                                .background(color)
                                .padding(horizontal = WarpDimensions.space2, vertical = 0.dp),
                            contentAlignment = Alignment.TopStart,
                        ) {
                            Icon(
                                painter = painterResource(R.drawable.ic_delete_sweep_white_24dp),
                                modifier = Modifier.align(Alignment.CenterEnd),
                                contentDescription = null,
                                tint = Color.White,
                            )
                        }
                    }
                }
            },
            enableDismissFromEndToStart = swipeEnabled,
            enableDismissFromStartToEnd = false,
            content = { content() },
        )
        // This check does not look at swipeEnabled. If a caller-supplied state has its target set
        // to EndToStart, the slot still appears. With the default state, only a swipe past the
        // dismiss threshold sets that target.
        if (state.targetValue == SwipeToDismissBoxValue.EndToStart) {
            swipedEndToStart(state)
        }
    }
}
