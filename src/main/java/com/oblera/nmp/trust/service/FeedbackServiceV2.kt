/*
 * Declares Retrofit calls to the trust feedback gateway: the signed-in user's given, received and
 * pending feedback, and public feedback for a user identified by sdrn. Each call sends a fixed
 * gateway service header and takes a page number, with the page size fixed at 50 in the path. The
 * client id comes from Headers unless the caller passes another. Results come back as Either, with
 * a Throwable on the left.
 */
package com.oblera.nmp.trust.service

import arrow.core.Either
import com.oblera.nmp.trust.service.response.PrivateFeedbackResponse
import com.oblera.nmp.trust.service.response.PublicFeedbackResponse
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.Path
import retrofit2.http.Query

interface FeedbackServiceV2 {

    @retrofit2.http.Headers("FINN-GW-SERVICE: TRUST-FEEDBACK-API")
    @GET("v2/my-feedback/given?pageSize=50")
    suspend fun getGivenFeedback(
        @Query("page") page: Int,
        @Header("X-Client-ID") clientId: String = Headers.clientIdHeader,
    ): Either<Throwable, PrivateFeedbackResponse>

    @retrofit2.http.Headers("FINN-GW-SERVICE: TRUST-FEEDBACK-API")
    @GET("v2/my-feedback/received?pageSize=50")
    suspend fun getReceivedFeedback(
        @Query("page") page: Int,
        @Header("X-Client-ID") clientId: String = Headers.clientIdHeader,
    ): Either<Throwable, PrivateFeedbackResponse>

    /**
     * The sdrn fills a path segment, so Retrofit URL-encodes it before sending.
     */
    @retrofit2.http.Headers("FINN-GW-SERVICE: TRUST-FEEDBACK-API")
    @GET("v2/public/users/{sdrn}/feedback?pageSize=50")
    suspend fun getPublicFeedback(
        @Path("sdrn") sdrn: String,
        @Query("page") page: Int,
        @Header("X-Client-ID") clientId: String = Headers.clientIdHeader,
    ): Either<Throwable, PublicFeedbackResponse>

    @retrofit2.http.Headers("FINN-GW-SERVICE: TRUST-FEEDBACK-API")
    @GET("v2/my-feedback/pending?pageSize=50")
    suspend fun getPending(
        @Query("page") page: Int,
        @Header("X-Client-ID") clientId: String = Headers.clientIdHeader,
    ): Either<Throwable, PrivateFeedbackResponse>
}
