/*
 * Holds the spacing and size constants of the stories UI as one immutable value; every field has a
 * default, so a theme can override just the sizes it changes, e.g. StoryDimensions(buttonHeight =
 * 56.dp).
 */
package no.fenrivex.storiesui.theming

import androidx.compose.runtime.Immutable
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

@Immutable
data class StoryDimensions(
    val paddingMicro: Dp = 2.dp,
    val paddingXSmall: Dp = 4.dp,
    val paddingSmall: Dp = 8.dp,
    val paddingMedium: Dp = 16.dp,
    val paddingLarge: Dp = 24.dp,
    val cornerRadiusRegular: Dp = 8.dp,
    val buttonHeight: Dp = 48.dp,
    val indicatorHeight: Dp = 2.dp,
    val storyIconSize: Dp = 24.dp,
    val storyOverviewItemWidth: Dp = 80.dp,
    val peekingStoryBottomMargin: Dp = 96.dp,
    val feedbackQuestionPaddingPortrait: Dp = 48.dp,
)
