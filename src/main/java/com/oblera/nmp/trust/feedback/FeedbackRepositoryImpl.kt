/*
 * Implements the feedback repository by delegating to two remote services and running every call
 * on a shared coroutine dispatcher. The three paged reads go to the V2 service, and their
 * successful results are converted into domain models by the review converter. Replies, deletions
 * and disputes go to the older service, and its Either results are returned unchanged. Callers get
 * back the service's Either, with failures carried as Throwable values.
 */
package com.oblera.nmp.trust.feedback

import arrow.core.Either
import com.oblera.nmp.trust.service.FeedbackService
import com.oblera.nmp.trust.service.FeedbackServiceV2
import com.oblera.nmp.trust.service.request.DisputeRequest
import com.oblera.nmp.trust.service.request.ReplyRequest
import com.talvimex.feedback.FeedbackRepository
import com.talvimex.feedback.model.IncomingPrivateFeedback
import com.talvimex.feedback.model.OutgoingPrivateFeedback
import com.talvimex.feedback.model.PendingPrivateFeedback
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * The dispatcher defaults to Dispatchers.IO and the converter defaults to ReviewConverterImpl;
 * either can be replaced through the constructor.
 */
internal class FeedbackRepositoryImpl(
    private val feedbackService: FeedbackService,
    private val feedbackServiceV2: FeedbackServiceV2,
    private val dispatcher: CoroutineDispatcher = Dispatchers.IO,
    private val reviewConverter: ReviewConverter = ReviewConverterImpl()
) : FeedbackRepository {

    override suspend fun getPendingFeedback(page: Int): Either<Throwable, PendingPrivateFeedback> =
        withContext(dispatcher) {
            // Either.map converts only a Right value, so a Left from the service passes through
            // unchanged and the converter is not called.
            feedbackServiceV2.getPending(page).map {
                reviewConverter.convertToPending(it)
            }
        }

    override suspend fun getReceivedFeedback(page: Int): Either<Throwable, IncomingPrivateFeedback> =
        withContext(dispatcher) {
            feedbackServiceV2.getReceivedFeedback(page).map {
                reviewConverter.convertToReceived(it)
            }
        }

    override suspend fun getGivenFeedback(page: Int): Either<Throwable, OutgoingPrivateFeedback> =
        withContext(dispatcher) {
            feedbackServiceV2.getGivenFeedback(page).map {
                reviewConverter.convertToGiven(it)
            }
        }

    override suspend fun postReply(tradeId: String, reply: String): Either<Throwable, Unit> =
        withContext(dispatcher) {
            // Only the reply text goes into the request body; tradeId is passed as its own
            // argument.
            feedbackService.postReply(tradeId, ReplyRequest(reply))
        }

    override suspend fun deleteReply(replyId: String): Either<Throwable, Unit> =
        withContext(dispatcher) {
            feedbackService.deleteReply(replyId)
        }

    override suspend fun deleteReview(feedbackId: String): Either<Throwable, Unit> =
        withContext(dispatcher) {
            feedbackService.deleteReview(feedbackId)
        }

    override suspend fun submitDispute(
        tradeId: String,
        sensitive: Boolean,
        tradeHappened: Boolean,
        comment: String
    ): Either<Throwable, Unit> =
        withContext(dispatcher) {
            // DisputeRequest takes comment first, then sensitive and tradeHappened, which differs
            // from this method's parameter order, so keep the arguments aligned when editing.
            feedbackService.submitDispute(
                tradeId,
                DisputeRequest(comment, sensitive, tradeHappened)
            )
        }
}
