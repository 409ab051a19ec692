/*
 * Retrofit endpoints of the trust API, all of them suspend functions. Three return Either, which
 * needs a call adapter on the Retrofit instance that turns failures into the left side. getSummary
 * returns the raw Response, so the caller checks its status.
 */
package no.fenrivex.trustcomponent.api

import arrow.core.Either
import no.fenrivex.trustcomponent.model.Participant
import no.fenrivex.trustcomponent.model.QuestionsList
import no.fenrivex.trustcomponent.ui.feedbackrating.model.AnswersList
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path

/**
 * The trust API of the trust component: public reviews and summaries of users, and the review of a
 * trade.
 */
interface TrustService {
    @GET("trust/api/users/{userId}/feedback")
    suspend fun getReceivedFeedback(@Path("userId") userId: String): Either<Throwable, List<Participant>>

    /**
     * The {userId} placeholder is filled from userSdrn.
     */
    @GET("trust/api/users/{userId}/summary")
    suspend fun getSummary(@Path("userId") userSdrn: String): Response<UserSummary>

    @GET("trust/api/feedback/{tradeKey}")
    suspend fun getFeedbackStatus(@Path("tradeKey") tradeKey: String): Either<Throwable, QuestionsList>

    /**
     * Sends the answers as the request body to the same path that getFeedbackStatus reads.
     */
    @POST("trust/api/feedback/{tradeKey}")
    suspend fun giveFeedback(
        @Body answers: AnswersList,
        @Path("tradeKey") tradeKey: String,
    ): Either<Throwable, Unit>
}
