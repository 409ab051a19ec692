/*
 * Shows a centered confirmation once feedback is done: an optional large emoji above an optional
 * label, both in the story text color. Each argument is drawn only when it is non-null, so passing
 * two nulls leaves an empty full-size column.
 */
package no.fenrivex.storiesui.feedback

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import no.fenrivex.storiesui.theming.StoryTheme

@Composable
fun SelectionDoneScreen(
    feedbackDoneEmoji: String?,
    feedbackDoneLabel: String?
) {
    // Only horizontal padding is applied; Arrangement.Center places the emoji and label together
    // in the middle of the full height.
    Column(
        modifier = Modifier
            .fillMaxSize()
            .padding(
                start = StoryTheme.dimensions.paddingMedium,
                top = 0.dp,
                end = StoryTheme.dimensions.paddingMedium,
                bottom = 0.dp
            ),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // The emoji gets its own inner padding and a fixed 34sp size instead of a theme typography
        // style.
        feedbackDoneEmoji?.let {
            Text(
                text = it,
                modifier = Modifier.padding(
                    start = StoryTheme.dimensions.paddingMedium,
                    top = StoryTheme.dimensions.paddingSmall,
                    end = StoryTheme.dimensions.paddingMedium,
                    bottom = StoryTheme.dimensions.paddingSmall
                ),
                style = TextStyle(fontSize = 34.sp),
                color = StoryTheme.colors.storyText
            )
        }
        // The label uses the theme's feedbackTitle style and adds no padding.
        feedbackDoneLabel?.let {
            Text(
                text = it,
                style = StoryTheme.typography.feedbackTitle,
                color = StoryTheme.colors.storyText,
            )
        }
    }
}

/**
 * Renders the screen with both values present.
 */
@Preview
@Composable
fun SelectionDoneScreenPreview() {
    SelectionDoneScreen("🎉", "Thank you for your answer!")
}
