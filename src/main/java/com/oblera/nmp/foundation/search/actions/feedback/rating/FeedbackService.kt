/*
 * Retrofit service that posts an AppFeedback body to the gateway root, routed by a gateway header,
 * and emits the raw response with no body.
 */
package com.oblera.nmp.foundation.search.actions.feedback.rating

import io.reactivex.Single

import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.Headers
import retrofit2.http.POST

interface FeedbackService {

    @Headers(
        "Finn-GW-Service: FEEDBACK-COLLECTOR"
    )
    @POST("/")
    fun submitFeedback(
        @Body
        appFeedback: AppFeedback
    ): Single<Response<Unit>>
}
