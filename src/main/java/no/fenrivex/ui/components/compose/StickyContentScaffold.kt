/*
 * Stacks three slots vertically: a header that scrolls away, a bar that stays visible, and a body
 * that fills the rest. A single offset, clamped between minus the header height and zero, shifts
 * all three slots. The NestedScrollConnection updates that offset so upward scrolls collapse the
 * header before the body moves, and downward scrolls expand it only with what the body leaves
 * over. Drags on the header and bar are turned into nested-scroll events through a dispatcher.
 * SubcomposeLayout measures the header to learn its height, which consume needs as its lower
 * bound, and then places every slot shifted by the offset.
 */
package no.fenrivex.ui.components.compose

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import androidx.compose.foundation.gestures.Orientation
import androidx.compose.foundation.gestures.rememberScrollableState
import androidx.compose.foundation.gestures.scrollable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.material3.Tab
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.input.nestedscroll.NestedScrollConnection
import androidx.compose.ui.input.nestedscroll.NestedScrollDispatcher
import androidx.compose.ui.input.nestedscroll.NestedScrollSource
import androidx.compose.ui.input.nestedscroll.nestedScroll
import androidx.compose.ui.layout.SubcomposeLayout
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.Constraints

@PreviewLight
@PreviewDark
@Composable
private fun PreviewStickyContentScaffold() {
    ThemePreview {
        StickyContentScaffold(
            collapsingContent = {
                Column {
                    Row(
                        modifier = Modifier
                            .fillMaxWidth()
                            .background(Color.Gray)
                            .padding(16.dp),
                    ) {
                        Text("This part scrolls out")
                    }
                }
            },
            stickyContent = {
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .background(Color.LightGray)
                        .padding(16.dp),
                ) {
                    Text("This part is sticky")
                }
            },
            expandingContent = {
                LazyColumn(
                    contentPadding = PaddingValues(8.dp),
                    verticalArrangement = Arrangement.spacedBy(4.dp),
                ) {
                    items(50) { index ->
                        Text("item $index")
                    }
                }
            },
        )
    }
}

private const val ID_COLLAPSING = "id_collapsing"
private const val ID_STICKY = "id_sticky"
private const val ID_EXPANDED = "id_expanded"

@Composable
fun StickyContentScaffold(
    modifier: Modifier = Modifier,
    collapsingContent: @Composable () -> Unit,
    stickyContent: @Composable () -> Unit,
    expandingContent: @Composable () -> Unit
) {
    // 0 means the header is fully shown and minus collapsibleHeight means fully hidden.
    // collapsibleHeight is rewritten on every measure pass.
    val collapsibleOffset = remember { mutableFloatStateOf(0f) }
    val collapsibleHeight = remember { mutableFloatStateOf(0f) }

    // Used by the scrollable state below to send drag deltas into the nested-scroll chain attached
    // at the layout.
    val dispatcher = remember { NestedScrollDispatcher() }
    val nestedScrollConnection = remember {
        object : NestedScrollConnection {
            /**
             * A negative y is an upward scroll. The header absorbs as much as it can, and only the
             * rest reaches the inner list.
             */
            override fun onPreScroll(available: Offset, source: NestedScrollSource): Offset {
                // Intercept scroll 'up' event before scrolling the inner list
                return if (available.y < 0) {
                    consume(available)
                } else {
                    Offset.Zero
                }
            }

            /**
             * A positive leftover means the inner list could not scroll further down, so that
             * remainder expands the header.
             */
            override fun onPostScroll(
                consumed: Offset,
                available: Offset,
                source: NestedScrollSource
            ): Offset {
                // Intercept scroll 'down' event after scrolling by inner list
                return if (available.y > 0) {
                    consume(available)
                } else {
                    Offset.Zero
                }
            }

            // Consume 'scroll' by modifying position of 'collapsing content' with consideration of
            // minimum and maximum values that we should be able to offset the collapsing content
            private fun consume(available: Offset): Offset {
                // Example: height 200, offset -150, available.y -80 gives -230, clamped to -200.
                // The returned y is -50, so 30 of the scroll is left for others.
                val coercedOffset = collapsibleOffset.floatValue + available.y
                val startingPoint = collapsibleOffset.floatValue
                collapsibleOffset.floatValue = coercedOffset.coerceIn(-collapsibleHeight.floatValue, 0f)
                return Offset(x = 0f, y = collapsibleOffset.floatValue - startingPoint)
            }
        }
    }


    val orientation = Orientation.Vertical
    // Drags on the collapsing and sticky content are passed through the nested scroll chain
    val state = rememberScrollableState { delta ->
        val preConsumed = dispatcher.dispatchPreScroll(
            Offset(0f, delta),
            NestedScrollSource.Drag
        )
        // The post phase receives the delta minus what the pre phase took. The y consumed in the
        // post phase is reported back to the scrollable as consumed.
        dispatcher.dispatchPostScroll(
            preConsumed,
            Offset(0f, delta - preConsumed.y),
            NestedScrollSource.Drag
        ).y
    }

    // One scrollable modifier is shared by the header Box and the sticky Box, so drags on either
    // feed the same state.
    val scrollableModifier = Modifier.scrollable(
        state = state,
        orientation = orientation
    )
    // The caller's modifier comes first, then fillMaxSize and the nested-scroll hookup.
    val nestedScrollModifier = Modifier
        .fillMaxSize()
        .nestedScroll(nestedScrollConnection, dispatcher)
    // The header is measured with unbounded height so its full natural height is known even when
    // it is taller than the screen. Despite its name, stickyPlaceables holds this collapsing slot.
    // first() throws if a slot emits nothing.
    SubcomposeLayout(modifier = modifier.then(nestedScrollModifier)) { constraints: Constraints ->
        val stickyPlaceables = subcompose(ID_COLLAPSING) {
            Box(
                modifier = scrollableModifier,
                contentAlignment = Alignment.TopStart
            ) { collapsingContent() }
        }.map { it.measure(constraints.copy(minHeight = 0, maxHeight = Int.MAX_VALUE)) }.first()
        // Becomes the lower bound in consume, so a header that changes size is clamped against its
        // latest height.
        collapsibleHeight.floatValue = stickyPlaceables.height.toFloat()
        // The minimum width and height are dropped, so the bar may be smaller than the parent,
        // while the maximum bounds are kept.
        val stickingPlaceables =
            subcompose(ID_STICKY) {
                Box(
                    modifier = scrollableModifier,
                    contentAlignment = Alignment.TopStart
                ) { stickyContent() }
            }.map { it.measure(constraints.copy(minWidth = 0, minHeight = 0)) }.first()

        // The body's height bounds are the parent's bounds minus the bar's height only. For
        // example, max 900 with a 100 bar gives a body of at most 800, which fills the space below
        // the bar once the header is fully hidden.
        val expandedPlaceables =
            subcompose(ID_EXPANDED, expandingContent).map {
                val constraintsForExpandedLayout = constraints.copy(
                    minHeight = constraints.minHeight - stickingPlaceables.height,
                    maxHeight = constraints.maxHeight - stickingPlaceables.height
                )
                it.measure(constraintsForExpandedLayout)
            }.first()

        // Example: header 200, bar 100, offset -50 places the header at -50, the bar at 150 and
        // the body at 250. The float offset is truncated by toInt.
        layout(constraints.maxWidth, constraints.maxHeight) {
            stickyPlaceables.placeRelative(0, collapsibleOffset.floatValue.toInt())
            stickingPlaceables.placeRelative(0, stickyPlaceables.height + collapsibleOffset.floatValue.toInt())
            expandedPlaceables.placeRelative(
                0,
                stickyPlaceables.height + stickingPlaceables.height + collapsibleOffset.floatValue.toInt()
            )
        }
    }
}

/**
 * Uses a 200 dp header and a 100-item list, so the collapse and expand can be tried in the
 * interactive preview.
 */
@Preview
@Composable
private fun CollapsingPreview() {
    StickyContentScaffold(
        modifier = Modifier.fillMaxSize(),
        collapsingContent = {
            Box(
                modifier = Modifier
                    .height(200.dp)
                    .fillMaxWidth()
                    .background(Color.Yellow)
            ) {
                Text(text = "Collapsing Content")
            }
        },
        stickyContent = {
            Tab(
                text = { Text(text = "Tabs") },
                selected = false,
                modifier = Modifier
                    .fillMaxWidth()
                    .background(Color.Gray),
                onClick = { }
            )
        },
        expandingContent = {
            Box(modifier = Modifier
                .fillMaxSize()
                .padding(16.dp)) {
                LazyColumn {
                    items(100) {
                        Text(
                            text = "Item $it",
                            modifier = Modifier.fillMaxWidth()
                        )
                    }
                }
            }
        }
    )
}
