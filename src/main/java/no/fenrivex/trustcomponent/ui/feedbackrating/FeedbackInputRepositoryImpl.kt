/*
 * Turns the trust service's Either responses into Result values. Questions are returned only when
 * both the feedback and its trade are open; any other state becomes an exception chosen from the
 * feedback status, then from the trade's closed reason. Answers are forwarded as given, and a Left
 * error is kept as the failure.
 */
package no.fenrivex.trustcomponent.ui.feedbackrating

import arrow.core.Either
import no.fenrivex.trustcomponent.api.TrustService
import no.fenrivex.trustcomponent.model.FeedbackTrade
import no.fenrivex.trustcomponent.model.QuestionsList
import no.fenrivex.trustcomponent.ui.feedbackrating.model.AnswersList
import no.fenrivex.trustcomponent.ui.feedbackrating.model.FeedbackAlreadyGivenException
import no.fenrivex.trustcomponent.ui.feedbackrating.model.FeedbackClosedException
import no.fenrivex.trustcomponent.ui.feedbackrating.model.FeedbackExpiredException

internal class FeedbackInputRepositoryImpl(
    private val trustService: TrustService
) : FeedbackInputRepository {

    override suspend fun getQuestions(tradeId: String): Result<QuestionsList> {
        return when (val response = trustService.getFeedbackStatus(tradeKey = tradeId)) {
            is Either.Left -> Result.failure(response.value)
            is Either.Right -> when {
                // Both checks are needed: open feedback on a trade that is not open, or with a
                // null trade, falls through to the branches below.
                response.value.status == QuestionsList.FeedbackStatus.OPEN &&
                    response.value.trade?.status == FeedbackTrade.TradeStatus.OPEN -> {
                    Result.success(response.value)
                }

                response.value.status == QuestionsList.FeedbackStatus.FINISHED -> {
                    Result.failure(FeedbackAlreadyGivenException())
                }

                else -> when (response.value.trade?.closedReason) {
                    // For example, open feedback on a trade closed as EXPIRED gives
                    // FeedbackExpiredException, while a null trade gives FeedbackClosedException.
                    FeedbackTrade.ClosedReason.COMPLETED -> Result.failure(FeedbackAlreadyGivenException())
                    FeedbackTrade.ClosedReason.EXPIRED -> Result.failure(FeedbackExpiredException())
                    else -> Result.failure(FeedbackClosedException())
                }
            }
        }
    }

    override suspend fun sendAnswers(feedbackKey: String, answers: AnswersList): Result<Unit> {
        // The success payload is discarded, so callers only learn whether the call succeeded.
        return when (val response = trustService.giveFeedback(answers = answers, tradeKey = feedbackKey)) {
            is Either.Left -> Result.failure(response.value)
            is Either.Right -> Result.success(Unit)
        }
    }
}
