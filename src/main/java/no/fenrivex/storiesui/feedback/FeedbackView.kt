/*
 * Renders a feedback page of a story: a rounded, coloured background carrying three decorative
 * images placed by guidelines, followed by either an option picker or a thank-you screen. The
 * current choice comes from the view model's observable selectedFeedbackOption, where an empty
 * value means nothing is chosen yet. Picking an option tells the optional listener first and then
 * the view model, whose new value drives a delayed crossfade to the done screen. The story stays
 * paused while no option is chosen and resumes once one is.
 */
package no.fenrivex.storiesui.feedback

import android.content.res.Configuration
import androidx.compose.animation.Crossfade
import androidx.compose.animation.core.tween
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rxjava2.subscribeAsState
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.constraintlayout.compose.ConstraintLayout
import no.fenrivex.storiesui.R
import no.fenrivex.storiesui.model.FeedbackItem
import no.fenrivex.storiesui.model.FeedbackOption
import no.fenrivex.storiesui.model.Story
import no.fenrivex.storiesui.model.StoryListener
import no.fenrivex.storiesui.model.StoryViewModel
import no.fenrivex.storiesui.theming.StoryTheme
import no.fenrivex.storiesui.util.PreviewContentDescriptions

/**
 * Passed as the tween's start delay, so after a tap the selection screen stays as it is for 700 ms
 * before the fade begins.
 */
private const val DELAY_AFTER_SELECTION_MS = 700

@Composable
fun FeedbackView(
    feedbackItem: FeedbackItem,
    storyViewModel: StoryViewModel,
    listener: StoryListener?
) {
    // Seeded with the current value so the first frame already shows any earlier selection instead
    // of an empty state. The view model holds "" until an option is chosen; that becomes null here.
    val selectedOption = storyViewModel.selectedFeedbackOption.subscribeAsState(storyViewModel.selectedFeedbackOption.value.orEmpty())
    // Kept by remember across recompositions, and it only notifies readers when the mapped value
    // changes: "" becomes null, while an id such as "1" passes through unchanged.
    val selectedButton = remember { derivedStateOf { selectedOption.value.ifEmpty { null } } }

    ConstraintLayout(
        modifier = Modifier
            .fillMaxSize()
            .clip(RoundedCornerShape(StoryTheme.dimensions.cornerRadiusRegular))
            .background(StoryTheme.colors.feedbackBackground),
    ) {
        val image1 = createRef()
        val image2 = createRef()
        val image3 = createRef()
        // Guidelines are fractions of the layout size: 5% and 38% of the height from the top, and
        // 57% of the width from the left edge.
        val topGuideline = createGuidelineFromTop(0.05f)
        // Absolute left ignores layout direction, so this image does not mirror in right-to-left
        // locales.
        val startGuideline = createGuidelineFromAbsoluteLeft(0.57f)
        val topGuideline2 = createGuidelineFromTop(0.38f)
        Image(
            painter = painterResource(R.drawable.ic_feedback1),
            contentDescription = "background image 1",
            modifier = Modifier.constrainAs(image1) {
                top.linkTo(topGuideline)
            }
        )
        Image(
            painter = painterResource(R.drawable.ic_feedback2),
            contentDescription = "background image 2",
            modifier = Modifier.constrainAs(image2) {
                absoluteLeft.linkTo(startGuideline)
            }
        )
        Image(
            painter = painterResource(R.drawable.ic_feedback3),
            contentDescription = "background image 3",
            modifier = Modifier.constrainAs(image3) {
                top.linkTo(topGuideline2)
                // Pins the third image to the right edge, with its top at the 38% guideline.
                absoluteRight.linkTo(parent.absoluteRight)
            },
        )
    }


    // Fades between the unanswered state (null) and the chosen id; during the fade the content
    // lambda runs for both the outgoing and the incoming state.
    Crossfade(
        targetState = selectedButton.value,
        animationSpec = tween(delayMillis = DELAY_AFTER_SELECTION_MS)
    ) { selectedOption ->
        LaunchedEffect(selectedOption) {
            // The effect restarts whenever the state changes, so the story is held paused while
            // the question is unanswered.
            if (selectedOption == null) {
                storyViewModel.pause()
            } else {
                storyViewModel.unpause()
            }
        }

        if (selectedOption == null) {
            // Orientation is read on every composition, so rotating the device switches between
            // the two selection layouts.
            val config = LocalConfiguration.current
            val portraitMode = config.orientation == Configuration.ORIENTATION_PORTRAIT
            if (portraitMode) {
                SelectionScreenPortrait(
                    feedbackItem,
                    selectedButton
                ) { id ->
                    listener?.onFeedbackItemSelected(id)
                    // Runs after the listener callback; updating the view model is what moves the
                    // crossfade to the done screen.
                    storyViewModel.selectFeedbackItem(id)
                }
            } else {
                SelectionScreenLandscape(
                    feedbackItem,
                    selectedButton
                ) { id ->
                    listener?.onFeedbackItemSelected(id)
                    storyViewModel.selectFeedbackItem(id)
                }
            }
        } else {
            // Shows the same emoji and label for every option, whichever one was chosen.
            SelectionDoneScreen(feedbackItem.feedbackDoneEmoji, feedbackItem.feedbackDoneLabel)
        }
    }
}

@Preview
@Composable
fun FeedbackViewPreview() {
    // Previews the unanswered state with three options and a view model built from a minimal
    // story, with no listener.
    FeedbackView(
        feedbackItem = FeedbackItem(
            "test",
            "Do you like stories?",
            "Your data will be saved anonymously.",
            "Thank you for your answer!",
            "🎉",
            listOf(
                FeedbackOption("0", "Love!", "😍"),
                FeedbackOption("1", "It's alright.", "👌"),
                FeedbackOption("2", "Hate it.", "👎")
            )
        ),
        storyViewModel = StoryViewModel(
            Story(
                "test",
                "Biler til salgs",
                null,
                emptyList(),
                PreviewContentDescriptions.contentDescriptions,
                null,
                null
            )
        ),
        listener = null
    )
}
