package com.talvimex.feedback.model

import java.util.Date

/**
 * An entry in one of the user's private review lists.
 */
sealed interface PostingData

/** An entry in the list of reviews the user has given or can give. */
sealed interface OutgoingFeedbackItemData : PostingData

/** An entry in the list of reviews the user has received or is waiting for. */
sealed interface IncomingFeedbackItemData : PostingData

/**
 * A trade the user has yet to review, until expiresAt.
 */
data class PendingFeedbackItemData(
    val tradeId: String,
    val item: Item?,
    val isBuyer: Boolean,
    val participantUserId: String?,
    val userName: String?,
    val expiresAt: Date?,
)

/**
 * A trade the other party has yet to review.
 */
data class PendingIncomingFeedbackData(
    val tradeId: String,
    val item: Item?,
    val isBuyer: Boolean,
    val participantUserId: String?,
    val userName: String?,
) : IncomingFeedbackItemData

/**
 * A review the user has received. The review is null when it was removed; the user's reply may be
 * there either way.
 */
data class ReceivedFeedbackData(
    val tradeId: String,
    val item: Item?,
    val isBuyer: Boolean,
    val participantUserId: String?,
    val userName: String?,
    val review: ReviewData?,
    val reply: ReplyData?,
    val isDisputed: Boolean,
) : IncomingFeedbackItemData

/**
 * A review: its score (0 to 1), who wrote it, when, and its text.
 */
data class ReviewData(
    val id: String,
    val score: Float,
    val name: String?,
    val date: Date?,
    val reviewText: String?,
)

data class ReplyData(
    val id: String,
    val text: String,
    val replyDate: Date?,
)

/**
 * One page of trades the user has yet to review.
 */
data class PendingPrivateFeedback(
    val pagingInfo: PagingInfo,
    val items: List<PendingFeedbackItemData>,
)
