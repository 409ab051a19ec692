package com.oblera.nmp.trust.feedback.output.privatelisting.ui.items

import java.util.Date

/**
 * A row of the private feedback lists, keyed by its trade. userName and userId are null for an
 * anonymous counterpart.
 */
sealed interface ReviewListItem {
    val tradeId: String
    val itemImage: String?
    val userIsBuyer: Boolean
    val itemTitle: String
    val userName: String?
    val userId: String?
}

/** A row of the received tab. */
sealed interface IncomingReviewListItem : ReviewListItem

/** A row of the given tab. */
sealed interface OutgoingReviewListItem : ReviewListItem

/** A trade the user can still review until expiryDate; shown on top of both tabs. */
data class PendingReview(
    override val tradeId: String,
    override val itemImage: String?,
    override val userIsBuyer: Boolean,
    override val itemTitle: String,
    override val userName: String?,
    val expiryDate: Date?,
    override val userId: String? = null,
) : ReviewListItem

/** A trade the other party has yet to review. */
data class PendingIncomingReview(
    override val tradeId: String,
    override val itemImage: String?,
    override val userIsBuyer: Boolean,
    override val itemTitle: String,
    override val userName: String?,
    override val userId: String?,
) : IncomingReviewListItem

/** A review the user received, with the reply being written, if any. */
data class ReceivedReview(
    override val tradeId: String,
    override val itemImage: String?,
    override val userIsBuyer: Boolean,
    override val itemTitle: String,
    override val userName: String?,
    override val userId: String?,
    val itemId: String?,
    val review: Review,
    val replyInProgress: ReplyInProgress? = null,
    val isDisputed: Boolean,
) : IncomingReviewListItem

/** A review formatted for display: score and date are display text. */
data class Review(
    val id: String,
    val score: String,
    val name: String,
    val role: String,
    val date: String?,
    val reviewText: String?,
    val reply: ReplyData?,
)

data class ReplyData(
    val id: String,
    val date: String,
    val replyText: String,
)

/** The reply being typed; sending is true while it is posted. */
data class ReplyInProgress(
    val text: String,
    val sending: Boolean = false,
)
