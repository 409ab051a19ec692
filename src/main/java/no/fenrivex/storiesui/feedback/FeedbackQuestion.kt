/*
 * Renders an optional feedback question as title-styled story text, drawing nothing when it is
 * null, and adds a design-time preview.
 */
package no.fenrivex.storiesui.feedback

import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.tooling.preview.Preview
import no.fenrivex.storiesui.theming.StoryTheme

@Composable
fun FeedbackQuestion(feedbackQuestion: String?, modifier: Modifier) {
    feedbackQuestion?.let {
        Text(
            text = feedbackQuestion,
            modifier = modifier,
            color = StoryTheme.colors.storyText,
            style = StoryTheme.typography.feedbackTitle
        )
    }
}

/**
 * The preview passes the bare Modifier companion, so the text gets no extra layout.
 */
@Composable
@Preview
fun FeedbackQuestionPreview() {
    FeedbackQuestion(feedbackQuestion = "Do you like stories?", modifier = Modifier)
}
