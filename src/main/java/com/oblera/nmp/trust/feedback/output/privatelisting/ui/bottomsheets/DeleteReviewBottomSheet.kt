/*
 * Shows a modal bottom sheet that asks the user to confirm deleting their own review, showing that
 * review and an explanation that depends on whether the user was the buyer or the seller. Every
 * way out of the sheet ends in one event sent through onEvent. The delete button sends
 * DeleteReviewAcknowledged with the review id. The cancel button, the Escape key and a dismiss
 * request send DeleteReviewCancelled. The button and Escape paths first animate the sheet closed
 * on a remembered coroutine scope and report only after that hide finishes with the sheet no
 * longer visible.
 */
package com.oblera.nmp.trust.feedback.output.privatelisting.ui.bottomsheets

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.SheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Modifier
import androidx.compose.ui.input.key.Key
import androidx.compose.ui.input.key.key
import androidx.compose.ui.input.key.onKeyEvent
import androidx.compose.ui.res.stringResource
import com.oblera.nmp.trust.feedback.output.privatelisting.ui.DeleteReviewAcknowledged
import com.oblera.nmp.trust.feedback.output.privatelisting.ui.DeleteReviewCancelled
import com.oblera.nmp.trust.feedback.output.privatelisting.ui.DeleteReviewState
import com.oblera.nmp.trust.feedback.output.privatelisting.ui.PrivateFeedbackViewEvent
import com.oblera.nmp.trust.feedback.output.privatelisting.ui.items.Review
import com.oblera.nmp.warp.components.WarpButton
import com.oblera.nmp.warp.components.WarpButtonStyle
import com.oblera.nmp.warp.components.WarpText
import com.oblera.nmp.warp.components.WarpTextStyle
import com.oblera.nmp.warp.theme.WarpTheme
import kotlinx.coroutines.launch
import no.fenrivex.dna.R as DnaR
import no.fenrivex.trust.R

@OptIn(ExperimentalMaterial3Api::class)
@Composable
internal fun DeleteReviewBottomSheet(
    state: DeleteReviewState,
    sheetState: SheetState,
    onEvent: (PrivateFeedbackViewEvent) -> Unit,
) {
    // The scope is tied to this composition, so hide animations launched from the click and key
    // callbacks are cancelled if the sheet leaves composition.
    val coroutineScope = rememberCoroutineScope()
    // A dismiss request from the sheet itself reports cancellation straight away, with no hide
    // step of its own.
    ModalBottomSheet(
        onDismissRequest = { onEvent(DeleteReviewCancelled) },
        modifier = Modifier.onKeyEvent {
            // Escape is consumed by returning true, while any other key returns false so it keeps
            // propagating.
            if (it.key == Key.Escape) {
                // invokeOnCompletion also runs when the hide is cancelled, so the isVisible check
                // sends the event only if the sheet really ended up hidden.
                coroutineScope.launch { sheetState.hide() }.invokeOnCompletion {
                    if (!sheetState.isVisible) {
                        onEvent(DeleteReviewCancelled)
                    }
                }
                true
            } else {
                false
            }
        },
        sheetState = sheetState,
        containerColor = WarpTheme.colors.background.default,
    ) {
        // Opening the dimensions scope makes the spacing values space1 to space3 available to all
        // the paddings below.
        with(WarpTheme.dimensions) {
            WarpText(
                text = stringResource(R.string.trust_delete_review),
                modifier = Modifier
                    .padding(space3),
                style = WarpTextStyle.Title3,
            )
            // The author name is always the localized "you" text, and noComment is passed as a
            // resource id rather than a resolved string.
            Review(
                Modifier
                    .padding(horizontal = space3),
                score = state.item.review.score,
                name = stringResource(R.string.trust_you),
                role = state.item.review.role,
                date = state.item.review.date,
                reviewText = state.item.review.reviewText,
                noComment = R.string.trust_you_left_no_review,
            )
            // The explanation is picked by userIsBuyer: true gives the buyer text and false gives
            // the seller text.
            WarpText(
                text = stringResource(
                    if (state.item.userIsBuyer) {
                        R.string.trust_delete_review_explanation_buyer
                    } else {
                        R.string.trust_delete_review_explanation_seller
                    },
                ),
                modifier = Modifier
                    .padding(
                        start = space3,
                        top = space1,
                        end = space3,
                    ),
                style = WarpTextStyle.Caption,
            )
            // The id is read from state when the hide completes, and DeleteReviewAcknowledged is
            // sent only after the sheet has finished hiding.
            WarpButton(
                text = stringResource(R.string.trust_delete_review),
                onClick = {
                    coroutineScope.launch { sheetState.hide() }.invokeOnCompletion {
                        if (!sheetState.isVisible) {
                            onEvent(DeleteReviewAcknowledged(state.item.review.id))
                        }
                    }
                },
                modifier = Modifier
                    .padding(
                        start = space3,
                        top = space2,
                        end = space3,
                    )
                    .fillMaxWidth(),
                style = WarpButtonStyle.Primary,
            )
            // This cancel button follows the same hide-then-report order, and as the last element
            // it alone adds bottom padding.
            WarpButton(
                text = stringResource(DnaR.string.cancel),
                onClick = {
                    coroutineScope.launch { sheetState.hide() }.invokeOnCompletion {
                        if (!sheetState.isVisible) {
                            onEvent(DeleteReviewCancelled)
                        }
                    }
                },
                modifier = Modifier
                    .padding(
                        start = space3,
                        top = space2,
                        end = space3,
                        bottom = space3,
                    )
                    .fillMaxWidth(),
                style = WarpButtonStyle.Quiet,
            )
        }
    }
}
