/*
 * Declares the suspending operations on a user's private reviews. Each returns an Arrow Either
 * whose left side holds the failure, so callers match on the result instead of catching
 * exceptions.
 */
package com.talvimex.feedback

import arrow.core.Either
import com.talvimex.feedback.model.IncomingPrivateFeedback
import com.talvimex.feedback.model.OutgoingPrivateFeedback
import com.talvimex.feedback.model.PendingPrivateFeedback

/**
 * The user's private reviews: those to give, received and given, and replying, deleting and
 * disputing them. Pages count from 0.
 */
interface FeedbackRepository {
    /**
     * The three list calls each return one page, the first when no page is given.
     */
    suspend fun getPendingFeedback(page: Int = 0): Either<Throwable, PendingPrivateFeedback>

    suspend fun getReceivedFeedback(page: Int = 0): Either<Throwable, IncomingPrivateFeedback>

    suspend fun getGivenFeedback(page: Int = 0): Either<Throwable, OutgoingPrivateFeedback>

    /**
     * A reply is posted against a trade id but deleted by its own reply id.
     */
    suspend fun postReply(tradeId: String, reply: String): Either<Throwable, Unit>

    suspend fun deleteReply(replyId: String): Either<Throwable, Unit>

    suspend fun deleteReview(feedbackId: String): Either<Throwable, Unit>

    /**
     * The Unit result only tells whether the dispute was accepted; nothing comes back.
     */
    suspend fun submitDispute(
        tradeId: String,
        sensitive: Boolean,
        tradeHappened: Boolean,
        comment: String,
    ): Either<Throwable, Unit>
}
