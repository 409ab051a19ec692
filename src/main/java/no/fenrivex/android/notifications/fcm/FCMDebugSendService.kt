package no.fenrivex.android.notifications.fcm

import com.fasterxml.jackson.annotation.JsonInclude
import com.fasterxml.jackson.annotation.JsonProperty
import io.reactivex.Single
import okhttp3.ResponseBody
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.Header
import retrofit2.http.POST

interface FCMDebugSendService {

    /**
     * This absolute URL bypasses the Retrofit base URL.
     */
    @POST("https://fcm.googleapis.com/fcm/send")
    fun sendMessage(
        @Header("Authorization") authHeader: String,
        @Body message: Message
    ): Single<Response<ResponseBody>>

    /**
     * A null `to` is left out of the JSON body rather than sent as null.
     */
    @JsonInclude(JsonInclude.Include.NON_NULL)
    data class Message(
        @JsonProperty("to") val to: String? = null,
        @JsonProperty("priority") var priority: String = "high",
        @JsonProperty("data") var data: Map<String, Any>
    )

    companion object {
        // Never actually null: storage returns an empty string when no token is saved.
        val token: String?
            get() = FCMInstanceIDStorage.INSTANCE.token
    }
}
