/*
 * Holds the whole screen as one immutable value that the view model replaces on each change. The
 * received and given lists share ReviewListState, so a LoadMore event can carry either one, and
 * its type tells which tab to page. The pending list stands apart and is paged by number through
 * LoadMorePending. loading starts true, so a fresh state shows the loading view until a result
 * changes it.
 */
package com.oblera.nmp.trust.feedback.output.privatelisting.ui

import com.oblera.nmp.trust.feedback.output.privatelisting.ui.bottomsheets.DisputeReviewPage
import com.oblera.nmp.trust.feedback.output.privatelisting.ui.items.GivenReview
import com.oblera.nmp.trust.feedback.output.privatelisting.ui.items.IncomingReviewListItem
import com.oblera.nmp.trust.feedback.output.privatelisting.ui.items.OutgoingReviewListItem
import com.oblera.nmp.trust.feedback.output.privatelisting.ui.items.PendingReview
import com.oblera.nmp.trust.feedback.output.privatelisting.ui.items.ReplyData
import com.oblera.nmp.trust.feedback.output.privatelisting.ui.items.ReviewListItem

/**
 * The whole private feedback screen. A non-null sheet state shows that sheet.
 */
data class PrivateFeedbackViewState(
    val loading: Boolean = true,
    val error: Boolean = false,
    val pendingState: PendingState = PendingState(),
    val receivedState: ReceivedState = ReceivedState(),
    val givenState: GivenState = GivenState(),
    val snackbarState: SnackbarState? = null,
    val deleteReviewState: DeleteReviewState? = null,
    val deleteReplyState: DeleteReplyState? = null,
    val disputeReviewState: DisputeReviewState? = null,
)

enum class ReviewListType { RECEIVED, GIVEN }

/** One tab's list; page is the last page loaded, counted from 0. */
sealed interface ReviewListState {
    /**
     * Each implementation narrows this to its tab's row type, so ReceivedState holds only incoming
     * rows and GivenState holds only outgoing ones.
     */
    val items: List<ReviewListItem>
    val hasMore: Boolean
    val page: Int
    val type: ReviewListType
}

data class ReceivedState(
    override val items: List<IncomingReviewListItem> = emptyList(),
    override val hasMore: Boolean = false,
    override val page: Int = 0,
) : ReviewListState {
    /**
     * This is a getter, not a constructor value, so it stays out of equals and copy and cannot be
     * set to the wrong tab.
     */
    override val type: ReviewListType get() = ReviewListType.RECEIVED
}

data class GivenState(
    override val items: List<OutgoingReviewListItem> = emptyList(),
    override val hasMore: Boolean = false,
    override val page: Int = 0,
) : ReviewListState {
    override val type: ReviewListType get() = ReviewListType.GIVEN
}

/**
 * Not a ReviewListState, so it cannot be passed to LoadMore. Its rows are PendingReview, which
 * belongs to neither tab's row type.
 */
data class PendingState(
    val items: List<PendingReview> = emptyList(),
    val hasMore: Boolean = false,
    val page: Int = 0,
)

data class DeleteReviewState(val item: GivenReview)

data class DeleteReplyState(val reply: ReplyData)

/** sensitive and tradeHappened stay null until the user answers. */
data class DisputeReviewState(
    val tradeId: String,
    val adId: String,
    val userId: String,
    val hasReply: Boolean,
    val page: DisputeReviewPage = DisputeReviewPage.LandingPage,
    val sensitive: Boolean? = null,
    val tradeHappened: Boolean? = null,
    val comment: String = "",
)
