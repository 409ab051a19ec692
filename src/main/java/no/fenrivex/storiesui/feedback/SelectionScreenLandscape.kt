/*
 * Lays out the feedback question in landscape as one row split into two equal halves. The left
 * half is a full-height column with the question pushed to the top and the disclaimer to the
 * bottom. The right half holds the option buttons. The selected-button state and the onSelected
 * callback are passed unchanged to FeedbackOptions.
 */
package no.fenrivex.storiesui.feedback

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import no.fenrivex.storiesui.model.FeedbackItem
import no.fenrivex.storiesui.theming.StoryTheme
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight

/**
 * The feedback question in landscape: the question and disclaimer on the left, the options on the
 * right.
 */
@Composable
fun SelectionScreenLandscape(
    feedbackItem: FeedbackItem,
    selectedButton: State<String?>,
    onSelected: (String) -> Unit
) {
    // Both children take weight 1f, so each gets half of the width left after the horizontal
    // padding.
    Row(
        modifier = Modifier
            .fillMaxSize()
            .padding(horizontal = StoryTheme.dimensions.paddingMedium),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // fillMaxHeight together with SpaceBetween places the question at the top and the
        // disclaimer at the bottom.
        Column(
            modifier = Modifier
                .weight(1f)
                .fillMaxHeight(),
            verticalArrangement = Arrangement.SpaceBetween,
            horizontalAlignment = Alignment.Start
        ) {
            // The question gets its own top padding, since the row pads only horizontally.
            FeedbackQuestion(
                feedbackQuestion = feedbackItem.feedbackQuestion,
                modifier = Modifier.padding(top = StoryTheme.dimensions.paddingMedium)
            )
            Disclaimer(feedbackItem.disclaimer)
        }
        // The weight modifier is passed in so the options can fill the right half.
        FeedbackOptions(feedbackItem.feedbackOptions, selectedButton, onSelected, Modifier.weight(1f))
    }
}
