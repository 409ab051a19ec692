/*
 * Wraps content in Material SwipeToDismiss and allows only an end-to-start swipe. During that
 * swipe it paints a bgSwipeDelete background with a white delete icon at the end. Once the state's
 * target becomes DismissedToStart, it composes swipedEndToStart with the same DismissState.
 */
package no.fenrivex.nmpmessaging.utils

import androidx.compose.runtime.Composable
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.animation.animateColorAsState
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material.DismissDirection
import androidx.compose.material.DismissState
import androidx.compose.material.DismissValue
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.FractionalThreshold
import androidx.compose.material.Icon
import androidx.compose.material.SwipeToDismiss
import androidx.compose.material.rememberDismissState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import no.fenrivex.nmpmessaging.R
import theme.FinnTheme


/**
 * Renders the wrapper around empty content with the default remembered state.
 */
@Preview(showBackground = true)
@Composable
private fun SwipeToDelete() {
    SwipeToDelete {}
}

/**
 * Can be used on list elements to enable a swipe to delete function.
 */
@ExperimentalMaterialApi
@Composable
fun SwipeToDelete(
    state: DismissState = rememberDismissState(),
    swipedEndToStart: @Composable (dismissState: DismissState) -> Unit = {},
    swipeEnabled: Boolean = true,
    content: @Composable () -> Unit,
) {
    // An empty direction set turns swiping off. A dismiss needs the drag to pass 60% of the
    // distance to the dismissed anchor.
    SwipeToDismiss(
        state = state,
        directions = if (swipeEnabled) setOf(DismissDirection.EndToStart) else setOf(),
        dismissThresholds = { FractionalThreshold(0.6f) },
        background = {
            val color by animateColorAsState(
                if (state.dismissDirection == DismissDirection.EndToStart) {
                    // The color animates from transparent to bgSwipeDelete whenever the drag
                    // direction becomes EndToStart, and back when it changes.
                    FinnTheme.colors.bgSwipeDelete
                } else {
                    Color.Transparent
                }
            )
            if (state.dismissDirection == DismissDirection.EndToStart) {
                // The background only appears during an end-to-start drag. The icon is aligned to
                // CenterEnd, on the side the content uncovers.
                Box(
                    modifier = Modifier
                        .fillMaxSize()
                        .background(color)
                        .padding(
                            horizontal = FinnTheme.dimensions.paddingMedium
                        ),
                    contentAlignment = Alignment.TopStart
                ) {
                    Icon(
                        painter = painterResource(id = R.drawable.ic_delete_sweep_white_24dp),
                        contentDescription = null,
                        modifier = Modifier.align(Alignment.CenterEnd),
                        tint = Color.White
                    )
                }
            }
        },
        dismissContent = { content() }
    )
    // swipedEndToStart is composable content, not a one-shot callback. It is composed on every
    // recomposition while the target stays DismissedToStart, and it stops once the state is reset.
    if (state.targetValue == DismissValue.DismissedToStart) {
        swipedEndToStart(state)
    }
}
