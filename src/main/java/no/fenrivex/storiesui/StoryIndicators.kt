/*
 * Draws one thin progress segment per story item and fills the current one over five seconds, then
 * reports that it has finished. Segments before index are solid white and later ones translucent.
 * The segment at index gets a white bar whose width a LaunchedEffect sets on each frame from a
 * linear TargetBasedAnimation. The elapsed play time is kept in state, so pausing and resuming
 * continues from where it stopped. The caller is expected to change index from onAnimationOver to
 * move to the next segment.
 */
package no.fenrivex.storiesui

import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.TargetBasedAnimation
import androidx.compose.animation.core.VectorConverter
import androidx.compose.animation.core.tween
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.mutableLongStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.runtime.withFrameNanos
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import no.fenrivex.storiesui.model.Item
import no.fenrivex.storiesui.model.StoryItem
import no.fenrivex.storiesui.theming.StoryTheme

/**
 * Time for one segment to fill, in milliseconds; tween uses it, so the fill is also the time each
 * story is shown.
 */
private const val STORY_ITEM_DURATION_MS = 5000

@Composable
fun StoryIndicators(
    storyItems: List<Item>?,
    index: Int,
    paused: Boolean,
    onAnimationOver: () -> Unit
) {
    BoxWithConstraints {
        // Splits the available width evenly, for example 360dp over 3 items gives 120dp each; a
        // null list counts as one item to avoid dividing by zero.
        val itemWidth = this.maxWidth / (storyItems?.size ?: 1)
        // Subtracts the row spacing, so with 120dp and a 4dp gap the full fill is 116dp.
        val indicatorWidth: Dp = itemWidth - StoryTheme.dimensions.paddingXSmall
        // Maps play time to a width from 0.dp up to the segment width, growing at a constant rate.
        val animation = remember {
            TargetBasedAnimation(
                animationSpec = tween(
                    durationMillis = STORY_ITEM_DURATION_MS,
                    easing = LinearEasing
                ),
                typeConverter = Dp.VectorConverter,
                initialValue = 0.dp,
                targetValue = indicatorWidth
            )
        }
        Row(
            modifier = Modifier
                .padding(
                    start = StoryTheme.dimensions.paddingMedium,
                    top = StoryTheme.dimensions.paddingMedium,
                    end = StoryTheme.dimensions.paddingMedium
                )
                .fillMaxWidth(),
            verticalAlignment = Alignment.Top,
            horizontalArrangement = Arrangement.spacedBy(StoryTheme.dimensions.paddingXSmall)
        ) {
            storyItems?.forEachIndexed { i, _ ->
                Box(
                    modifier = Modifier
                        .height(StoryTheme.dimensions.indicatorHeight)
                        .width(indicatorWidth)
                        .weight(1f)
                        .background(if (i < index) Color.White else WHITE_TRANSPARENT),
                    contentAlignment = Alignment.TopStart
                ) {
                    // The fill state lives only in this branch, so when index moves on, the next
                    // segment starts again from zero.
                    if (i == index) {
                        var indicatorTimestamp by remember { mutableLongStateOf(0L) }
                        var fillWidth by remember { mutableStateOf(0.dp) }
                        Box(
                            modifier = Modifier
                                .height(StoryTheme.dimensions.indicatorHeight)
                                .background(Color.White)
                                .width(fillWidth)
                        )
                        // Restarts when index or paused changes; the running loop is cancelled at
                        // its next frame wait.
                        LaunchedEffect(index, paused) {
                            // Pausing stops the loop but keeps indicatorTimestamp, so the bar
                            // stays at its current width.
                            if (paused) return@LaunchedEffect
                            // Continue from the play time reached before the indicator was paused
                            val startTime = withFrameNanos { it } - indicatorTimestamp
                            var playTime: Long
                            // Each pass waits one frame, records the play time for a later resume
                            // and sets the width; for example, resuming after 2s of play gives a
                            // startTime 2s before now, so playTime picks up near 2s.
                            do {
                                playTime = withFrameNanos { it } - startTime
                                indicatorTimestamp = playTime
                                fillWidth = animation.getValueFromNanos(playTime)
                            } while (!animation.isFinishedFromNanos(playTime))
                            // This is reached only when the loop ends by finishing, not when it is
                            // cancelled.
                            onAnimationOver()
                        }
                    }
                }
            }
        }
    }
}

/**
 * Index 1 of three shows the first segment full, the second filling and the third translucent.
 */
@Preview
@Composable
fun StoryIndicatorsPreview() {
    StoryIndicators(
        storyItems = listOf(
            StoryItem("0", null, "", "", "", "", false),
            StoryItem("1", null, "", "", "", "", false),
            StoryItem("2", null, "", "", "", "", false)
        ),
        index = 1,
        paused = false, onAnimationOver = {}
    )
}

/**
 * The colour of segments not reached yet; alpha 0.4 shows the track behind the white fill.
 */
private val WHITE_TRANSPARENT = Color.White.copy(alpha = .4f)
