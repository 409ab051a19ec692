/*
 * Defines the events the review form emits. FeedbackInputAction is the branch that holds the
 * form's actions, each one a plain value.
 */
package no.fenrivex.trustcomponent.ui.feedbackrating

import no.fenrivex.android.track.pulse.event.PulseEvent
import no.fenrivex.trustcomponent.ui.feedbackrating.model.Answer

/**
 * What the review form sends up: navigation for the fragment, actions for the view model.
 */
sealed interface FeedbackEvent

sealed interface FeedbackInputAction : FeedbackEvent {
    data class Track(val event: PulseEvent) : FeedbackInputAction
    data object CloseOnboarding : FeedbackInputAction
    data object Reload : FeedbackInputAction
    /**
     * The rating for one question, keyed by its questionId, which is the same key the answers map
     * uses.
     */
    data class SetAnswer(val questionId: String, val rating: Int) : FeedbackInputAction
    data class UpdateTextReview(val text: String) : FeedbackInputAction
    /**
     * Copies the form fields that FeedbackInputData holds, so the send can be built from the
     * action alone.
     */
    data class SubmitFeedback(
        val feedbackKey: String,
        val answers: Map<String, Answer>,
        val textReview: String,
        val isRoleBuyer: Boolean,
        val trackingData: Map<String, String?>,
    ) : FeedbackInputAction
}
