/*
 * Defines the closed set of user actions a dispute review screen can raise: fixed actions are
 * singleton objects, and input changes are data classes that carry the new value.
 */
package no.fenrivex.android.profile.feedback.dispute.ui

import androidx.compose.runtime.internal.StabilityInferred

sealed interface DisputeReviewEvent {
    @StabilityInferred(parameters = 0)
    object OnNext : DisputeReviewEvent
    @StabilityInferred(parameters = 0)
    object OnBack : DisputeReviewEvent
    @StabilityInferred(parameters = 0)
    object OnClose : DisputeReviewEvent
    @StabilityInferred(parameters = 0)
    object OnSubmit : DisputeReviewEvent
    @StabilityInferred(parameters = 0)
    object OnGoToChat : DisputeReviewEvent
    @StabilityInferred(parameters = 0)
    object OnReply : DisputeReviewEvent
    @StabilityInferred(parameters = 0)
    data class OnSensitiveSelected(val sensitive: Boolean) : DisputeReviewEvent
    @StabilityInferred(parameters = 0)
    data class OnTradeHappenedSelected(val tradeHappened: Boolean) : DisputeReviewEvent
    @StabilityInferred(parameters = 0)
    data class OnCommentChanged(val comment: String) : DisputeReviewEvent
}
