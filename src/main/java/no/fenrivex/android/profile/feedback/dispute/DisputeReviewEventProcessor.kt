/*
 * Turns one dispute-review UI event and the current state into either a navigation request (Left)
 * or a replacement state (Right), with no side effects of its own. processEvent sends each event
 * to a result. Back and next go to helpers that move between pages: LandingPage, then
 * SelectionPage, then Feedback or Claim. The caller must emit a Left value as navigation and store
 * a Right value as the new state.
 */
package no.fenrivex.android.profile.feedback.dispute

import androidx.compose.runtime.internal.StabilityInferred

import arrow.core.Either
import arrow.core.left
import arrow.core.right

import no.fenrivex.android.profile.feedback.dispute.ui.DisputeReviewEvent
import no.fenrivex.android.profile.feedback.dispute.ui.DisputeReviewPage
import no.fenrivex.android.profile.feedback.dispute.ui.DisputeReviewState
import no.fenrivex.android.profile.feedback.dispute.ui.NavigationEvent

@StabilityInferred(parameters = 0)
class DisputeReviewEventProcessor {

    /**
     * Every branch produces exactly one side of the Either. Field edits copy the state, so all
     * other fields and the current page are kept.
     */
    fun processEvent(
        event: DisputeReviewEvent,
        state: DisputeReviewState,
    ): Either<NavigationEvent, DisputeReviewState> {
        return when (event) {
            is DisputeReviewEvent.OnBack -> handleBack(state)
            is DisputeReviewEvent.OnGoToChat -> NavigationEvent.OpenConversation(
                state.adId,
                state.userId
            ).left()

            is DisputeReviewEvent.OnClose -> NavigationEvent.Close.left()
            is DisputeReviewEvent.OnNext -> handleOnNext(state).right()
            is DisputeReviewEvent.OnReply -> NavigationEvent.OpenReply(state.tradeToken).left()
            is DisputeReviewEvent.OnCommentChanged -> state.copy(comment = event.comment).right()
            is DisputeReviewEvent.OnSensitiveSelected -> state.copy(sensitive = event.sensitive).right()
            is DisputeReviewEvent.OnTradeHappenedSelected -> state.copy(tradeHappened = event.tradeHappened).right()
            is DisputeReviewEvent.OnSubmit -> state.right() // Submit is handled in the viewmodel
        }
    }

    /**
     * Back from Feedback or Claim returns to SelectionPage with the earlier selections still in
     * the state. Only LandingPage closes the flow.
     */
    private fun handleBack(state: DisputeReviewState): Either<NavigationEvent, DisputeReviewState> {
        return when (state.page) {
            DisputeReviewPage.LandingPage -> NavigationEvent.Close.left()
            DisputeReviewPage.SelectionPage -> state.copy(page = DisputeReviewPage.LandingPage).right()
            DisputeReviewPage.Feedback -> state.copy(page = DisputeReviewPage.SelectionPage).right()
            DisputeReviewPage.Claim -> state.copy(page = DisputeReviewPage.SelectionPage).right()
        }
    }

    private fun handleOnNext(state: DisputeReviewState): DisputeReviewState {
        var newState = state
        when (newState.page) {
            DisputeReviewPage.LandingPage -> newState = newState.copy(page = DisputeReviewPage.SelectionPage)
            DisputeReviewPage.SelectionPage -> {
                // Both selections are nullable, and null matches neither test. For example,
                // sensitive=null with tradeHappened=null leads to Feedback, while sensitive=false
                // with tradeHappened=false leads to Claim.
                val page = if (newState.sensitive == true || newState.tradeHappened == false) {
                    DisputeReviewPage.Claim
                } else {
                    DisputeReviewPage.Feedback
                }
                newState = newState.copy(page = page)
            }

            // Next on either final page returns the incoming state unchanged.
            DisputeReviewPage.Feedback -> Unit
            DisputeReviewPage.Claim -> Unit
        }
        return newState
    }

}
