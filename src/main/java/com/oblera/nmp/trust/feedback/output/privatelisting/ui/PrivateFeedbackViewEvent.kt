package com.oblera.nmp.trust.feedback.output.privatelisting.ui

/**
 * Everything the private feedback screen reports to its view model.
 */
sealed interface PrivateFeedbackViewEvent

object Load : PrivateFeedbackViewEvent
object Reload : PrivateFeedbackViewEvent
object GoBack : PrivateFeedbackViewEvent

/** Asks for the given page of pending reviews. */
data class LoadMorePending(val page: Int) : PrivateFeedbackViewEvent

/** Asks for the page after the one the tab's state holds. */
data class LoadMore(val state: ReviewListState) : PrivateFeedbackViewEvent

data class GiveReview(val tradeId: String, val userIsBuyer: Boolean) : PrivateFeedbackViewEvent
data class OpenUrl(val url: String) : PrivateFeedbackViewEvent
data class OpenProfile(val userId: String) : PrivateFeedbackViewEvent
data class OnError(val errorMessage: String) : PrivateFeedbackViewEvent

data class DeleteReviewClicked(val tradeId: String) : PrivateFeedbackViewEvent
data class DeleteReviewAcknowledged(val feedbackId: String) : PrivateFeedbackViewEvent
object DeleteReviewCancelled : PrivateFeedbackViewEvent

/**
 * Events of the dispute sheet. targetPage is the index of the page moved to, for tracking.
 */
sealed interface DisputeEvent : PrivateFeedbackViewEvent {
    data class ReportFeedback(val tradeId: String, val itemId: String?, val userId: String?) : DisputeEvent
    data class DismissDisputeDialog(val adId: String, val track: Boolean) : DisputeEvent
    data class StartDispute(val itemId: String) : DisputeEvent
    data class NextDisputePage(val itemId: String, val targetPage: Int) : DisputeEvent
    data class PopDisputePage(val itemId: String, val targetPage: Int) : DisputeEvent
    data class SensitiveSelection(val selected: Boolean) : DisputeEvent
    data class TradeHappenedSelection(val selected: Boolean) : DisputeEvent
    data class OnCommentChanged(val comment: String) : DisputeEvent
    data class OpenConversation(val itemId: String, val userId: String) : DisputeEvent
    data class ReplyToReview(val itemId: String, val tradeId: String) : DisputeEvent
    data class SubmitDispute(
        val tradeId: String,
        val sensitive: Boolean,
        val tradeHappened: Boolean,
        val adId: String?,
        val comment: String,
    ) : DisputeEvent
}
