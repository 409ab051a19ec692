/*
 * Shows a modal bottom sheet that takes the user through disputing a review: a landing page of
 * options, a page with two yes/no questions, and two comment pages. The page shown comes from
 * state.page, so moving between pages happens only when whoever owns DisputeReviewState changes
 * that field. Every page reads the same shared state and reports user actions only as DisputeEvent
 * values passed to onEvent; none of them changes the state itself. Submitting and dismissing with
 * Escape follow the same order: hide the sheet first, then send the event only if the sheet really
 * ended up invisible.
 */
package com.oblera.nmp.trust.feedback.output.privatelisting.ui.bottomsheets

import androidx.annotation.DrawableRes
import androidx.compose.animation.AnimatedContent
import androidx.compose.animation.slideInHorizontally
import androidx.compose.animation.slideOutHorizontally
import androidx.compose.animation.togetherWith
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.RadioButton
import androidx.compose.material.RadioButtonDefaults
import androidx.compose.material.Text
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.SheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.input.key.Key
import androidx.compose.ui.input.key.key
import androidx.compose.ui.input.key.onKeyEvent
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.LayoutDirection
import androidx.compose.ui.unit.dp
import com.oblera.nmp.trust.feedback.output.privatelisting.ui.DisputeEvent
import com.oblera.nmp.trust.feedback.output.privatelisting.ui.DisputeReviewState
import com.oblera.nmp.trust.feedback.output.privatelisting.ui.PrivateFeedbackViewEvent
import com.oblera.nmp.warp.components.WarpButton
import com.oblera.nmp.warp.components.WarpButtonStyle
import com.oblera.nmp.warp.components.WarpText
import com.oblera.nmp.warp.components.WarpTextStyle
import com.oblera.nmp.warp.theme.WarpTheme
import kotlinx.coroutines.launch
import no.fenrivex.button.ButtonSize
import no.fenrivex.button.ButtonStyle
import no.fenrivex.button.FinnBorderlessButton
import no.fenrivex.button.FinnButton
import no.fenrivex.trust.R
import no.fenrivex.ui.components.compose.FinnTextInputLayout
import theme.FinnTheme

/**
 * Hosts the sheet and picks which page composable to show. Pages are switched with
 * AnimatedContent, so during a transition the outgoing and incoming pages are both composed. Each
 * one is built from the page value that AnimatedContent passes in, not from state.page.
 */
@Composable
internal fun DisputeReviewBottomSheet(
    state: DisputeReviewState,
    sheetState: SheetState,
    onEvent: (PrivateFeedbackViewEvent) -> Unit,
) {
    // This scope belongs to the composition and is cancelled when the sheet leaves it, which also
    // cancels any hide still in progress.
    val scope = rememberCoroutineScope()
    // Escape hides the sheet and dismisses the dialog once it is gone
    val modifier =
        Modifier.onKeyEvent {
            // Returning true consumes Escape so no other key handler also reacts to it; every
            // other key returns false and keeps propagating.
            if (it.key == Key.Escape) {
                scope
                    .launch { sheetState.hide() }
                    .invokeOnCompletion {
                        // invokeOnCompletion runs whether hide() finished or was cancelled, for
                        // example by the user dragging the sheet back up. Checking isVisible stops
                        // a cancelled hide from dismissing a sheet that is still on screen.
                        if (!sheetState.isVisible) {
                            onEvent(DisputeEvent.DismissDisputeDialog(state.adId, true))
                        }
                    }
                true
            } else {
                false
            }
        }

    // A tap on the scrim or a swipe-down goes through onDismissRequest and sends the same
    // DismissDisputeDialog(adId, true) event that the Escape path sends.
    ModalBottomSheet(
        onDismissRequest = { onEvent(DisputeEvent.DismissDisputeDialog(state.adId, true)) },
        modifier = modifier,
        sheetState = sheetState,
        containerColor = WarpTheme.colors.background.default,
    ) {
        // When the target page has a higher index than the current one, the new content enters
        // from the right (initial offset is the full width) and the old content leaves to the
        // left. A lower index reverses both directions, so going back visually mirrors going
        // forward.
        AnimatedContent(
            targetState = state.page,
            modifier = Modifier.fillMaxWidth(),
            transitionSpec = {
                if (targetState.index > initialState.index) {
                    slideInHorizontally { it } togetherWith
                        slideOutHorizontally { -it }
                } else {
                    slideInHorizontally { -it } togetherWith
                        slideOutHorizontally { it }
                }
            },
            label = "DisputeDialogContentAnimatedContent",
        ) { page ->
            when (page) {
                DisputeReviewPage.LandingPage -> {
                    DisputeDialogLandingPage(state, onEvent)
                }

                DisputeReviewPage.SelectionPage -> {
                    DisputeDialogPage2(state, onEvent)
                }

                DisputeReviewPage.Feedback -> {
                    DisputeDialogFeedback(state, sheetState, onEvent)
                }

                DisputeReviewPage.Claim -> {
                    DisputeDialogClaim(state, sheetState, onEvent)
                }
            }
        }
    }
}

/**
 * Collects a free-text comment and submits the dispute along with the answers from the selection
 * page. Its submit logic is identical to DisputeDialogFeedback's, and only the strings and
 * paddings differ, so a change to what gets submitted has to be made in both.
 */
@Composable
private fun DisputeDialogClaim(
    state: DisputeReviewState,
    sheetState: SheetState,
    onEvent: (PrivateFeedbackViewEvent) -> Unit,
) {
    // The FocusRequester is remembered so the same instance survives recomposition; this code only
    // hands it to the text input.
    val requester = remember { FocusRequester() }
    val coroutineScope = rememberCoroutineScope()

    Column(
        modifier =
            Modifier
                .verticalScroll(rememberScrollState())
                .padding(vertical = FinnTheme.dimensions.paddingMediumLarge),
    ) {
        Row(
            modifier = Modifier.fillMaxWidth(),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.Start,
        ) {
            // Both comment pages send PopDisputePage with the same argument 2, while the selection
            // page sends 1; the event handler decides what those values mean.
            IconButton(onClick = { onEvent(DisputeEvent.PopDisputePage(state.adId, 2)) }) {
                Icon(
                    painter = painterResource(id = no.fenrivex.trust.R.drawable.ic_back),
                    contentDescription = stringResource(R.string.back),
                    tint = FinnTheme.colors.iconPrimary,
                )
            }
            Text(
                text = stringResource(id = no.fenrivex.trust.R.string.trust_dispute_dialog_claim_title),
                style = FinnTheme.typography.title3Strong,
            )
        }

        Column(
            modifier =
                Modifier
                    .padding(all = FinnTheme.dimensions.paddingMedium),
        ) {
            Text(
                text = stringResource(id = no.fenrivex.trust.R.string.trust_dispute_dialog_claim_description),
                modifier = Modifier.padding(top = FinnTheme.dimensions.paddingMediumSmall),
                style = FinnTheme.typography.captionStrong,
            )
            // Input is capped at 500 characters. At the limit the character-limit text shows, and the
            // label is left empty.
            FinnTextInputLayout(
                label = "",
                text = state.comment,
                onValueChange = { onEvent(DisputeEvent.OnCommentChanged(it)) },
                errorMessage = stringResource(id = no.fenrivex.trust.R.string.trust_dispute_dialog_character_limit_error)
                    .takeIf { state.comment.length >= 500 },
                enabled = true,
                maxChar = 500,
                focusRequester = requester,
            )

            // The button has no enabled condition, unlike the continue button on the selection
            // page, so it can always be pressed.
            FinnButton(
                text = stringResource(id = no.fenrivex.trust.R.string.trust_dispute_dialog_send_dispute),
                onClick = {
                    coroutineScope
                        .launch {
                            // hide() suspends until the hide animation either completes or is
                            // interrupted.
                            sheetState.hide()
                        }.invokeOnCompletion {
                            // The sheet is hidden before anything is submitted. If the hide was
                            // interrupted and the sheet stayed visible, nothing is sent.
                            if (!sheetState.isVisible) {
                                // Unanswered selections default to false. If this page was reached
                                // through the selection page, both are already non-null because
                                // its continue button requires that. A blank adId is sent as null:
                                // for example "" or "  " becomes null, while any non-blank id is
                                // passed through unchanged.
                                onEvent(
                                    DisputeEvent.SubmitDispute(
                                        tradeId = state.tradeId,
                                        sensitive = state.sensitive ?: false,
                                        tradeHappened = state.tradeHappened ?: false,
                                        adId = state.adId.takeIf { it.isNotBlank() },
                                        comment = state.comment,
                                    ),
                                )
                            }
                        }
                },
                modifier =
                    Modifier
                        .padding(top = FinnTheme.dimensions.paddingMediumLarge)
                        .fillMaxWidth(),
                style = ButtonStyle.Primary(),
            )
        }
    }
}

/**
 * Same flow as DisputeDialogClaim: edit state.comment through OnCommentChanged, then hide the
 * sheet and submit. Only the title, description, button text and vertical paddings differ.
 */
@Composable
private fun DisputeDialogFeedback(
    state: DisputeReviewState,
    sheetState: SheetState,
    onEvent: (PrivateFeedbackViewEvent) -> Unit,
) {
    val requester = remember { FocusRequester() }
    val scope = rememberCoroutineScope()

    // The vertical padding here is paddingMedium, whereas the claim page uses paddingMediumLarge.
    Column(
        modifier =
            Modifier
                .verticalScroll(rememberScrollState())
                .padding(vertical = FinnTheme.dimensions.paddingMedium),
    ) {
        Row(
            modifier = Modifier.fillMaxWidth(),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            IconButton(onClick = { onEvent(DisputeEvent.PopDisputePage(state.adId, 2)) }) {
                Icon(
                    painter = painterResource(id = no.fenrivex.trust.R.drawable.ic_back),
                    contentDescription = stringResource(id = no.fenrivex.trust.R.string.back),
                    tint = FinnTheme.colors.iconPrimary,
                )
            }
            Text(
                text = stringResource(id = no.fenrivex.trust.R.string.trust_dispute_dialog_feedback_title),
                style = FinnTheme.typography.title3Strong,
            )
        }

        Column(
            modifier =
                Modifier
                    .padding(all = FinnTheme.dimensions.paddingMedium),
        ) {
            Text(
                text = stringResource(id = no.fenrivex.trust.R.string.trust_dispute_dialog_feedback_description),
                modifier = Modifier.padding(top = FinnTheme.dimensions.paddingMediumSmall),
                style = FinnTheme.typography.captionStrong,
            )
            // Uses the same 500-character cap and limit message as the claim page, and both pages
            // edit the same state.comment, so text typed on one page shows up on the other.
            FinnTextInputLayout(
                label = "",
                text = state.comment,
                onValueChange = { onEvent(DisputeEvent.OnCommentChanged(it)) },
                errorMessage = stringResource(id = no.fenrivex.trust.R.string.trust_dispute_dialog_character_limit_error)
                    .takeIf { state.comment.length >= 500 },
                enabled = true,
                maxChar = 500,
                focusRequester = requester,
            )

            FinnButton(
                text = stringResource(id = no.fenrivex.trust.R.string.trust_dispute_dialog_send_feedback),
                onClick = {
                    scope
                        .launch {
                            sheetState.hide()
                        }.invokeOnCompletion {
                            if (!sheetState.isVisible) {
                                // Builds exactly the same SubmitDispute as the claim page, using
                                // the same defaults for null answers and the same handling of a
                                // blank adId.
                                onEvent(
                                    DisputeEvent.SubmitDispute(
                                        tradeId = state.tradeId,
                                        sensitive = state.sensitive ?: false,
                                        tradeHappened = state.tradeHappened ?: false,
                                        adId = state.adId.takeIf { it.isNotBlank() },
                                        comment = state.comment,
                                    ),
                                )
                            }
                        }
                },
                modifier =
                    Modifier
                        .padding(vertical = FinnTheme.dimensions.paddingMediumLarge)
                        .fillMaxWidth(),
                style = ButtonStyle.Primary(),
            )
        }
    }
}

/**
 * The first page: a title, a description and a column of option rows. Each option only sends an
 * event through onEvent; none of them changes the page directly.
 */
@Composable
private fun DisputeDialogLandingPage(
    state: DisputeReviewState,
    onEvent: (PrivateFeedbackViewEvent) -> Unit,
) {
    Column(
        modifier =
            Modifier
                .fillMaxWidth()
                .verticalScroll(rememberScrollState())
                .padding(all = FinnTheme.dimensions.paddingMedium),
    ) {
        Text(
            text = stringResource(id = no.fenrivex.trust.R.string.trust_dispute_dialog_title),
            modifier =
                Modifier
                    .padding(top = FinnTheme.dimensions.paddingMedium),
            style = FinnTheme.typography.title3Strong,
        )
        Text(
            text = stringResource(id = no.fenrivex.trust.R.string.trust_dispute_dialog_description),
            modifier =
                Modifier
                    .padding(top = FinnTheme.dimensions.paddingMedium),
            style = FinnTheme.typography.caption,
        )
        Text(
            text = stringResource(id = no.fenrivex.trust.R.string.trust_dispute_dialog_subtitle),
            modifier =
                Modifier
                    .padding(top = FinnTheme.dimensions.paddingMedium),
            style = FinnTheme.typography.bodyStrong,
        )

        // Sends both adId and userId so the handler can open the conversation with the other party
        // of the ad.
        DisputeDialogOption(
            icon = R.drawable.ic_message,
            text = stringResource(id = no.fenrivex.trust.R.string.trust_dispute_dialog_contact_sender_description),
            clickableText = stringResource(id = no.fenrivex.trust.R.string.trust_dispute_dialog_contact_sender_action),
            onClick = { onEvent(DisputeEvent.OpenConversation(state.adId, state.userId)) },
        )

        // The reply option appears only while state.hasReply is false; otherwise the page has two
        // options instead of three.
        if (state.hasReply.not()) {
            DisputeDialogOption(
                icon = R.drawable.ic_feedback,
                text = stringResource(id = no.fenrivex.trust.R.string.trust_dispute_dialog_reply_description),
                clickableText = stringResource(id = no.fenrivex.trust.R.string.trust_dispute_dialog_reply_action),
                onClick = { onEvent(DisputeEvent.ReplyToReview(state.adId, state.tradeId)) },
            )
        }

        // This is the last row, so the bottom padding passed here gives the column its bottom
        // spacing. The event carries only adId.
        DisputeDialogOption(
            icon = R.drawable.ic_support,
            text = stringResource(id = no.fenrivex.trust.R.string.trust_dispute_dialog_customer_service_description),
            clickableText = stringResource(id = no.fenrivex.trust.R.string.trust_dispute_dialog_customer_service_action),
            modifier = Modifier.padding(bottom = FinnTheme.dimensions.paddingMedium),
            onClick = { onEvent(DisputeEvent.StartDispute(state.adId)) },
        )
    }
}

/**
 * A row with a 32dp icon beside a caption and a small borderless action button. The caller's
 * modifier is applied first and this row's top padding is added after it, so both paddings apply.
 */
@Composable
private fun DisputeDialogOption(
    modifier: Modifier = Modifier,
    @DrawableRes icon: Int,
    text: String,
    clickableText: String,
    onClick: () -> Unit,
) {
    Row(
        modifier = modifier.padding(top = FinnTheme.dimensions.paddingMedium),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.Start,
    ) {
        // A null contentDescription makes the icon decorative, so accessibility services skip it
        // and rely on the texts next to it.
        Icon(
            painter = painterResource(id = icon),
            contentDescription = null,
            modifier = Modifier.size(32.dp),
            tint = FinnTheme.colors.iconPrimary,
        )
        Column(
            modifier =
                Modifier
                    .padding(start = FinnTheme.dimensions.paddingMedium),
        ) {
            // The start padding is the left content padding of a Material TextButton, always
            // computed for left-to-right layout. The same value is therefore used on the start
            // side in right-to-left layouts too.
            Text(
                text = text,
                modifier =
                    Modifier
                        .padding(
                            start =
                                ButtonDefaults
                                    .TextButtonContentPadding
                                    .calculateLeftPadding(LayoutDirection.Ltr),
                        ),
                style = FinnTheme.typography.caption,
            )

            FinnBorderlessButton(
                style = ButtonStyle.Primary(ButtonSize.Small),
                text = clickableText,
                onClick = onClick,
            )
        }
    }
}

/**
 * Asks two yes/no questions, whether the trade happened and whether the content is sensitive. It
 * stores each answer as a nullable Boolean in state and allows moving on only after both are
 * answered.
 */
@Composable
private fun DisputeDialogPage2(
    state: DisputeReviewState,
    onEvent: (PrivateFeedbackViewEvent) -> Unit,
) {
    // Centring the children horizontally has little visible effect here, since both child
    // containers fill the full width.
    Column(
        modifier =
            Modifier
                .verticalScroll(rememberScrollState())
                .padding(vertical = FinnTheme.dimensions.paddingMedium),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        Row(
            modifier =
                Modifier
                    .fillMaxWidth()
                    .padding(top = FinnTheme.dimensions.paddingMedium),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // The back button here sends PopDisputePage with 1, a different argument from the 2
            // sent by the comment pages.
            IconButton(onClick = { onEvent(DisputeEvent.PopDisputePage(state.adId, 1)) }) {
                Icon(
                    painter = painterResource(id = no.fenrivex.trust.R.drawable.ic_back),
                    contentDescription = stringResource(id = no.fenrivex.trust.R.string.back),
                    tint = FinnTheme.colors.iconPrimary,
                )
            }
            Text(
                text = stringResource(id = no.fenrivex.trust.R.string.trust_dispute_dialog_page2_title),
                style = FinnTheme.typography.title3Strong,
            )
        }

        Column(
            modifier =
                Modifier
                    .fillMaxWidth()
                    .padding(all = FinnTheme.dimensions.paddingMedium),
        ) {
            Text(
                text = stringResource(id = no.fenrivex.trust.R.string.trust_dispute_dialog_subtitle_trade),
                style = FinnTheme.typography.bodyStrong,
            )

            // Each answer is three-valued: null selects neither row, true selects the first row
            // and false selects the second. A new question therefore starts with no choice made.
            RadioRow(
                stringResource(id = no.fenrivex.trust.R.string.trust_dispute_dialog_trade_positive_option),
                state.tradeHappened == true,
            ) {
                onEvent(DisputeEvent.TradeHappenedSelection(true))
            }

            // The "no" label is the same string resource used for the second question's negative
            // row.
            RadioRow(
                stringResource(id = no.fenrivex.trust.R.string.trust_dispute_dialog_no),
                state.tradeHappened == false,
            ) {
                onEvent(DisputeEvent.TradeHappenedSelection(false))
            }

            Text(
                text = stringResource(id = no.fenrivex.trust.R.string.trust_dispute_dialog_subtitle_sensitive),
                modifier =
                    Modifier
                        .padding(top = FinnTheme.dimensions.paddingMedium),
                style = FinnTheme.typography.bodyStrong,
            )

            RadioRow(
                stringResource(id = no.fenrivex.trust.R.string.trust_dispute_dialog_sensitive_positive_option),
                state.sensitive == true,
            ) {
                onEvent(DisputeEvent.SensitiveSelection(true))
            }

            RadioRow(
                stringResource(id = no.fenrivex.trust.R.string.trust_dispute_dialog_no),
                state.sensitive == false,
            ) {
                onEvent(DisputeEvent.SensitiveSelection(false))
            }

            // NextDisputePage carries 3 as its page argument. The button is enabled only when both
            // answers are non-null: for example, tradeHappened = true with sensitive = null keeps
            // it disabled until the second question is answered.
            WarpButton(
                text = stringResource(id = no.fenrivex.trust.R.string.trust_dispute_dialog_continue),
                onClick = {
                    onEvent(DisputeEvent.NextDisputePage(state.adId, 3))
                },
                enabled = state.sensitive != null && state.tradeHappened != null,
                style = WarpButtonStyle.Primary,
                modifier =
                    Modifier
                        .padding(
                            top = FinnTheme.dimensions.paddingMediumLarge,
                            bottom = FinnTheme.dimensions.paddingMedium,
                        ).fillMaxWidth(),
            )
        }
    }
}

/**
 * A radio option whose whole row, label included, is the click target.
 */
@Composable
private fun RadioRow(
    label: String,
    isSelected: Boolean,
    onClick: () -> Unit,
) {
    Row(
        modifier =
            Modifier
                .clickable(
                    onClick = onClick,
                )
                .padding(vertical = FinnTheme.dimensions.paddingSmall),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.Start,
    ) {
        // With onClick set to null the RadioButton takes no input of its own, so a click anywhere
        // in the row goes to the row's clickable handler, and only that handler sends the
        // selection event.
        RadioButton(
            selected = isSelected,
            onClick = null,
            colors =
                RadioButtonDefaults.colors(
                    selectedColor = FinnTheme.colors.decorationPrimaryBlue,
                    unselectedColor = FinnTheme.colors.decorationSubtle,
                ),
        )
        // The label shows no selection state of its own; only the radio button reflects
        // isSelected.
        WarpText(
            text = label,
            modifier = Modifier.padding(start = FinnTheme.dimensions.paddingSmall),
            style = WarpTextStyle.Body,
        )
    }
}
