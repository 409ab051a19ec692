/*
 * Lays out the portrait feedback view as a full-size column with the question at the top, the
 * options in the middle and the disclaimer at the bottom, spread apart by SpaceBetween. The
 * selection state and callback pass straight through to FeedbackOptions.
 */
package no.fenrivex.storiesui.feedback

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import no.fenrivex.storiesui.model.FeedbackItem
import no.fenrivex.storiesui.theming.StoryTheme

@Composable
fun SelectionScreenPortrait(
    feedbackItem: FeedbackItem,
    selectedButton: State<String?>,
    onSelected: (String) -> Unit
) {
    Column(
        modifier = Modifier
            .fillMaxSize()
            .padding(
                start = StoryTheme.dimensions.paddingMedium,
                top = 0.dp,
                end = StoryTheme.dimensions.paddingMedium,
                bottom = 0.dp
            ),
        verticalArrangement = Arrangement.SpaceBetween,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // The gap above the question comes from a portrait-specific theme dimension.
        FeedbackQuestion(
            feedbackQuestion = feedbackItem.feedbackQuestion,
            modifier = Modifier.padding(top = StoryTheme.dimensions.feedbackQuestionPaddingPortrait)
        )
        // An empty Modifier is passed, so the options keep their own sizing.
        FeedbackOptions(feedbackItem.feedbackOptions, selectedButton, onSelected, Modifier)
        Disclaimer(feedbackItem.disclaimer)
    }
}
