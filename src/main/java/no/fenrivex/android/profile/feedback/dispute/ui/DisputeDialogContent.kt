/*
 * Shows a multi-page dispute dialog built with Jetpack Compose. It picks which page to show from
 * the page value in a DisputeReviewState, and every user action is sent out as a
 * DisputeReviewEvent through one callback. None of the composables here change any state
 * themselves. Page changes, radio selections and comment text only show up once whoever handles
 * the events emits a new state. The public overload collects a StateFlow and passes each snapshot
 * to the internal overload, which cross-fades between the landing, selection, claim and feedback
 * pages.
 */
package no.fenrivex.android.profile.feedback.dispute.ui

import androidx.annotation.DrawableRes
import androidx.compose.animation.AnimatedContent
import androidx.compose.animation.ExperimentalAnimationApi
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.with
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.RadioButton
import androidx.compose.material.RadioButtonDefaults
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.LayoutDirection
import androidx.compose.ui.unit.dp
import kotlinx.coroutines.flow.StateFlow
import no.fenrivex.button.ButtonSize
import no.fenrivex.button.ButtonStyle
import no.fenrivex.button.FinnBorderlessButton
import no.fenrivex.button.FinnButton
import no.fenrivex.trust.R
import no.fenrivex.ui.components.compose.FinnTextInputLayout
import theme.FinnTheme

/**
 * Entry point for callers that hold a StateFlow. It only turns the flow into a state snapshot and
 * passes both arguments on unchanged.
 */
@Composable
fun DisputeDialogContent(
    stateFlow: StateFlow<DisputeReviewState>,
    onEvent: (DisputeReviewEvent) -> Unit,
) {
    // collectAsState subscribes to the flow while this composable is in the composition and
    // triggers a recomposition on each emission, so the dialog always draws the latest snapshot.
    val state by stateFlow.collectAsState()
    // Overload resolution picks the internal version here because the argument is a
    // DisputeReviewState, not a StateFlow, so this call does not recurse.
    DisputeDialogContent(
        state = state,
        onEvent = onEvent,
    )
}

/**
 * Takes a plain state value instead of a flow, so it can be driven directly. The opt-in is needed
 * because the infix `with` used to combine the transitions is marked experimental.
 */
@OptIn(ExperimentalAnimationApi::class)
@Composable
internal fun DisputeDialogContent(
    state: DisputeReviewState,
    onEvent: (DisputeReviewEvent) -> Unit,
) {
    // The animation is keyed only on state.page. When other fields such as comment or the radio
    // answers change, the current page recomposes in place without a fade. Only a page change
    // fades the old page out and the new one in.
    AnimatedContent(
        targetState = state.page,
        modifier = Modifier.fillMaxWidth(),
        transitionSpec = { fadeIn() with fadeOut() },
    ) { page ->
        when (page) {
            // Any page value not listed in this when falls through to the empty else branch, so
            // the dialog area renders nothing for it.
            DisputeReviewPage.LandingPage -> DisputeDialogLandingPage(onEvent)
            // SelectionPage is drawn by DisputeDialogPage2, the page with the two yes/no
            // questions.
            DisputeReviewPage.SelectionPage -> DisputeDialogPage2(state, onEvent)
            DisputeReviewPage.Claim -> DisputeDialogClaim(state, onEvent)
            DisputeReviewPage.Feedback -> DisputeDialogFeedback(state, onEvent)
            else -> {}
        }
    }
}

/**
 * First page: a title, a description and three options. Each option sends a different event and
 * leaves the choice of what happens next to the event handler.
 */
@Composable
private fun DisputeDialogLandingPage(onEvent: (DisputeReviewEvent) -> Unit) {
    // The column scrolls vertically so the three texts and three options stay reachable when the
    // dialog is shorter than its content.
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .verticalScroll(rememberScrollState())
            .padding(FinnTheme.dimensions.paddingMedium)
    ) {
        Text(
            text = stringResource(R.string.trust_dispute_dialog_title),
            style = FinnTheme.typography.title3Strong,
        )
        Text(
            modifier = Modifier.padding(top = FinnTheme.dimensions.paddingMedium),
            text = stringResource(R.string.trust_dispute_dialog_description),
            style = FinnTheme.typography.caption,
        )
        Text(
            modifier = Modifier.padding(top = FinnTheme.dimensions.paddingMedium),
            text = stringResource(R.string.trust_dispute_dialog_subtitle),
            style = FinnTheme.typography.bodyStrong,
        )

        // Contacting the sender sends OnGoToChat, so this option leads away from the page flow
        // rather than to another page in it.
        DisputeDialogOption(
            R.drawable.ic_message,
            stringResource(R.string.trust_dispute_dialog_contact_sender_description),
            stringResource(R.string.trust_dispute_dialog_contact_sender_action),
        ) { onEvent(DisputeReviewEvent.OnGoToChat) }

        DisputeDialogOption(
            R.drawable.ic_feedback,
            stringResource(R.string.trust_dispute_dialog_reply_description),
            stringResource(R.string.trust_dispute_dialog_reply_action),
        ) { onEvent(DisputeReviewEvent.OnReply) }

        // The customer service option sends OnNext, the same event as the Continue button on the
        // selection page. The events carry no page, so which page follows must be decided from the
        // current state.
        DisputeDialogOption(
            R.drawable.ic_support,
            stringResource(R.string.trust_dispute_dialog_customer_service_description),
            stringResource(R.string.trust_dispute_dialog_customer_service_action),
        ) { onEvent(DisputeReviewEvent.OnNext) }
    }
}

/**
 * Two questions, each with a yes row and a no row, bound to nullable Booleans. Here null means not
 * answered yet, and the Continue button waits until both are answered.
 */
@Composable
private fun DisputeDialogPage2(
    state: DisputeReviewState,
    onEvent: (DisputeReviewEvent) -> Unit,
) {
    Column(
        modifier = Modifier
            .verticalScroll(rememberScrollState()),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(top = FinnTheme.dimensions.paddingMedium),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // The back arrow sends OnBack. The icon has no content description, so the button
            // itself has no spoken label.
            IconButton(onClick = { onEvent(DisputeReviewEvent.OnBack) }) {
                Icon(
                    painter = painterResource(R.drawable.ic_arrow_left),
                    contentDescription = null,
                    modifier = Modifier.padding(start = FinnTheme.dimensions.paddingMedium)
                )
            }
            Text(
                text = stringResource(R.string.trust_dispute_dialog_page2_title),
                style = FinnTheme.typography.title3Strong,
            )
        }

        Column(
            modifier = Modifier
                .fillMaxWidth()
                .padding(FinnTheme.dimensions.paddingMedium)
        ) {
            Text(
                text = stringResource(R.string.trust_dispute_dialog_subtitle_trade),
                style = FinnTheme.typography.bodyStrong,
            )

            // Comparing with == true, and == false on the row below, means a null answer selects
            // neither row. Only an explicit answer lights one of them.
            RadioRow(
                label = stringResource(R.string.trust_dispute_dialog_trade_positive_option),
                selected = state.tradeHappened == true,
                onClick = { onEvent(DisputeReviewEvent.OnTradeHappenedSelected(true)) }
            )
            RadioRow(
                label = stringResource(R.string.trust_dispute_dialog_no),
                selected = state.tradeHappened == false,
                onClick = { onEvent(DisputeReviewEvent.OnTradeHappenedSelected(false)) }
            )

            Text(
                modifier = Modifier.padding(top = FinnTheme.dimensions.paddingMedium),
                text = stringResource(R.string.trust_dispute_dialog_subtitle_sensitive),
                style = FinnTheme.typography.bodyStrong,
            )
            RadioRow(
                label = stringResource(R.string.trust_dispute_dialog_sensitive_positive_option),
                selected = state.sensitive == true,
                onClick = { onEvent(DisputeReviewEvent.OnSensitiveSelected(true)) }
            )
            RadioRow(
                label = stringResource(R.string.trust_dispute_dialog_no),
                selected = state.sensitive == false,
                onClick = { onEvent(DisputeReviewEvent.OnSensitiveSelected(false)) }
            )

            // Continue is enabled only when both answers are non-null. For example, tradeHappened
            // = true with sensitive = null keeps it disabled, and choosing either sensitive row
            // then enables it.
            val enabled = state.sensitive != null && state.tradeHappened != null
            FinnButton(
                modifier = Modifier
                    .padding(top = FinnTheme.dimensions.paddingMediumLarge)
                    .fillMaxWidth(),
                text = stringResource(R.string.trust_dispute_dialog_continue),
                onClick = { onEvent(DisputeReviewEvent.OnNext) },
                style = ButtonStyle.Primary(),
                enabled = enabled,
            )
        }
    }
}

/**
 * Claim page: a header with a back arrow, a description and a comment field. The field is
 * controlled: each edit sends OnCommentChanged, and the shown text changes only when a state with
 * the new comment comes back.
 */
@Composable
private fun DisputeDialogClaim(
    state: DisputeReviewState,
    onEvent: (DisputeReviewEvent) -> Unit,
) {
    // remember keeps the same FocusRequester across recompositions. It is only handed to the input
    // layout and is never asked for focus on this page.
    val focusRequester = remember { FocusRequester() }
    Column(
        modifier = Modifier.verticalScroll(rememberScrollState())
    ) {
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(top = FinnTheme.dimensions.paddingMedium),
            verticalAlignment = Alignment.CenterVertically
        ) {
            IconButton(onClick = { onEvent(DisputeReviewEvent.OnBack) }) {
                Icon(
                    painter = painterResource(R.drawable.ic_arrow_left),
                    contentDescription = null,
                    modifier = Modifier.padding(start = FinnTheme.dimensions.paddingMedium)
                )
            }
            Text(
                text = stringResource(R.string.trust_dispute_dialog_claim_title),
                style = FinnTheme.typography.title3Strong
            )
        }

        Column(
            modifier = Modifier
                .padding(FinnTheme.dimensions.paddingMedium)
        ) {
            Text(
                modifier = Modifier.padding(top = FinnTheme.dimensions.paddingMediumSmall),
                text = stringResource(R.string.trust_dispute_dialog_claim_description),
                style = FinnTheme.typography.captionStrong,
            )

            // The 500-character limit and the error text are passed to FinnTextInputLayout. This
            // composable does no length check of its own before sending OnCommentChanged.
            FinnTextInputLayout(
                label = "",
                text = state.comment,
                errorMessage = stringResource(R.string.trust_dispute_dialog_character_limit_error),
                focusRequester = focusRequester,
                maxChar = 500,
                enabled = true,
                onValueChange = { onEvent(DisputeReviewEvent.OnCommentChanged(it)) }
            )

            // The Send button has no enabled condition, so it sends OnSubmit whatever the comment
            // holds, including an empty string.
            FinnButton(
                modifier = Modifier
                    .padding(top = FinnTheme.dimensions.paddingMediumLarge)
                    .fillMaxWidth(),
                text = stringResource(R.string.trust_dispute_dialog_send_dispute),
                onClick = {
                    onEvent(DisputeReviewEvent.OnSubmit)
                },
                style = ButtonStyle.Primary()
            )
        }
    }
}


/**
 * Feedback page, laid out like the claim page but with its own title, description and button text.
 * It sends the same OnCommentChanged and OnSubmit events and reads the same state.comment field,
 * so both pages share one comment value.
 */
@Composable
private fun DisputeDialogFeedback(
    state: DisputeReviewState,
    onEvent: (DisputeReviewEvent) -> Unit,
) {
    // Like the claim page, this page keeps its own remembered FocusRequester and only passes it to
    // the input field.
    val focusRequester = remember { FocusRequester() }
    Column(
        modifier = Modifier.verticalScroll(rememberScrollState())
    ) {
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(top = FinnTheme.dimensions.paddingMedium),
            verticalAlignment = Alignment.CenterVertically
        ) {
            IconButton(onClick = { onEvent(DisputeReviewEvent.OnBack) }) {
                Icon(
                    painter = painterResource(R.drawable.ic_arrow_left),
                    contentDescription = null,
                    modifier = Modifier.padding(start = FinnTheme.dimensions.paddingMedium)
                )
            }
            Text(
                text = stringResource(R.string.trust_dispute_dialog_feedback_title),
                style = FinnTheme.typography.title3Strong
            )
        }
        Column(
            modifier = Modifier
                .padding(FinnTheme.dimensions.paddingMedium)
        ) {
            Text(
                modifier = Modifier.padding(top = FinnTheme.dimensions.paddingMediumSmall),
                text = stringResource(R.string.trust_dispute_dialog_feedback_description),
                style = FinnTheme.typography.captionStrong,
            )

            FinnTextInputLayout(
                label = "",
                text = state.comment,
                errorMessage = stringResource(R.string.trust_dispute_dialog_character_limit_error),
                focusRequester = focusRequester,
                maxChar = 500,
                enabled = true,
                onValueChange = { onEvent(DisputeReviewEvent.OnCommentChanged(it)) }
            )

            FinnButton(
                modifier = Modifier
                    .padding(top = FinnTheme.dimensions.paddingMediumLarge)
                    .fillMaxWidth(),
                text = stringResource(R.string.trust_dispute_dialog_send_feedback),
                onClick = {
                    onEvent(DisputeReviewEvent.OnSubmit)
                },
                style = ButtonStyle.Primary()
            )
        }
    }
}


/**
 * One landing-page option: a 32 dp icon tinted with the primary icon color, then a caption with a
 * small borderless button under it that runs onClick.
 */
@Composable
private fun DisputeDialogOption(
    @DrawableRes icon: Int,
    text: String,
    clickableText: String,
    onClick: () -> Unit,
) {
    Row(
        modifier = Modifier
            .padding(top = FinnTheme.dimensions.paddingMedium),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.Start
    ) {
        Icon(
            painterResource(icon),
            contentDescription = null,
            modifier = Modifier.size(32.dp),
            tint = FinnTheme.colors.iconPrimary
        )
        Column(modifier = Modifier.padding(start = FinnTheme.dimensions.paddingMedium)) {
            // The caption's start padding is set to the text button's left content padding, taken
            // for left-to-right layout. This lines the caption up with the button label drawn just
            // below it.
            Text(
                modifier = Modifier.padding(start = ButtonDefaults.TextButtonContentPadding.calculateLeftPadding(LayoutDirection.Ltr)),
                text = text,
                style = FinnTheme.typography.caption,
            )
            // wrapContentWidth keeps the borderless button only as wide as its label instead of
            // stretching across the column.
            FinnBorderlessButton(
                modifier = Modifier.wrapContentWidth(),
                style = ButtonStyle.Primary(ButtonSize.Small),
                text = clickableText,
                onClick = onClick,
            )
        }
    }
}

/**
 * One radio choice whose whole row, radio button and label together, is the tap target. Tapping it
 * calls onClick; the selected flag only comes from the caller's state.
 */
@Composable
private fun RadioRow(
    label: String,
    selected: Boolean,
    onClick: () -> Unit,
) {
    Row(
        modifier = Modifier
            .clickable(onClick = onClick)
            .padding(vertical = FinnTheme.dimensions.paddingSmall),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // A null onClick makes the radio button display-only and not separately clickable. Taps
        // anywhere in the row, including on the circle, go through the row's clickable, so there
        // is one touch target and one event per tap.
        RadioButton(
            selected = selected,
            onClick = null, // handled by row
            colors = RadioButtonDefaults.colors(
                selectedColor = FinnTheme.colors.decorationPrimaryBlue,
                unselectedColor = FinnTheme.colors.decorationSubtle
            )
        )
        // The label sits in the same clickable row, so tapping the text selects the option just
        // like tapping the circle.
        Text(
            modifier = Modifier.padding(start = FinnTheme.dimensions.paddingSmall),
            text = label,
            style = FinnTheme.typography.body
        )
    }
}


@Preview
@Composable
private fun DisputeDialogContentPreview() {
    FinnTheme {
        Surface { }
    }
}
