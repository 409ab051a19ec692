/*
 * Declares four write calls on the user's reviews as Retrofit suspend functions returning
 * Either<Throwable, Unit>, which needs a matching call adapter on the Retrofit instance. Replies
 * are posted by trade id but deleted by their own reply id, and reviews are deleted by feedback
 * id.
 */
package com.oblera.nmp.trust.service

import arrow.core.Either
import com.oblera.nmp.trust.service.request.DisputeRequest
import com.oblera.nmp.trust.service.request.ReplyRequest
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.POST
import retrofit2.http.Path

/**
 * Writes to the user's reviews on the trust feedback API; the calls are authorized with the
 * user's trust token.
 */
internal interface FeedbackService {
    /**
     * Every method repeats the gateway header, and a new call here needs it too to reach the same
     * service.
     */
    @retrofit2.http.Headers("FINN-GW-SERVICE: TRUST-FEEDBACK-API")
    @POST("v2/my-feedback/trades/{tradeId}/reply")
    suspend fun postReply(@Path("tradeId") tradeId: String, @Body reply: ReplyRequest): Either<Throwable, Unit>

    @retrofit2.http.Headers("FINN-GW-SERVICE: TRUST-FEEDBACK-API")
    @DELETE("v2/my-feedback/replies/{replyId}")
    suspend fun deleteReply(@Path("replyId") replyId: String): Either<Throwable, Unit>

    @retrofit2.http.Headers("FINN-GW-SERVICE: TRUST-FEEDBACK-API")
    @DELETE("v2/my-feedback/feedback/{feedbackId}")
    suspend fun deleteReview(@Path("feedbackId") feedbackId: String): Either<Throwable, Unit>

    @retrofit2.http.Headers("FINN-GW-SERVICE: TRUST-FEEDBACK-API")
    @POST("v2/my-feedback/trades/{tradeId}/dispute")
    suspend fun submitDispute(@Path("tradeId") tradeId: String, @Body dispute: DisputeRequest): Either<Throwable, Unit>
}
