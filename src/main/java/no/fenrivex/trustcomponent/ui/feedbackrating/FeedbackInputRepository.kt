package no.fenrivex.trustcomponent.ui.feedbackrating

import no.fenrivex.trustcomponent.model.QuestionsList
import no.fenrivex.trustcomponent.ui.feedbackrating.model.AnswersList

/**
 * The questions of a trade's review, and sending the answers.
 */
interface FeedbackInputRepository {
    suspend fun getQuestions(tradeId: String): Result<QuestionsList>

    suspend fun sendAnswers(feedbackKey: String, answers: AnswersList): Result<Unit>
}
