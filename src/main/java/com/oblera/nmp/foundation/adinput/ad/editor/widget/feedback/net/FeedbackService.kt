/*
 * Posts a feedback id, a rating and an optional comment as form fields to a path the caller gives.
 * encoded = true inserts that path as it is. A null comment leaves out the text field.
 */
package com.oblera.nmp.foundation.adinput.ad.editor.widget.feedback.net

import io.reactivex.Completable
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST
import retrofit2.http.Path

interface FeedbackService {

    @FormUrlEncoded
    @POST(value = "{path}")
    fun postFeedback(
        @Path(value = "path", encoded = true) path: String,
        @Field("feedbackId") id: String,
        @Field("rating") rating: String,
        @Field("text") comment: String? = null,
    ): Completable
}
