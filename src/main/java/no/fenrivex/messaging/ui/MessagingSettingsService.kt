/*
 * Retrofit API, returning RxJava types, that reads a user's email-enabled flag and writes it back;
 * both calls carry a gateway header naming the messaging service.
 */
package no.fenrivex.messaging.ui

import io.reactivex.Completable
import io.reactivex.Single
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Headers
import retrofit2.http.PUT
import retrofit2.http.Path

interface MessagingSettingsService {

    @GET("public/users/{userId}/emailEnabled?returnDefaultSettingIfMissing=false")
    @Headers("FINN-GW-Service: MESSAGING-API")
    fun getEmailEnabled(@Path("userId") userId: String): Single<MessagingSettingsServiceEmailEnabled>

    /**
     * Completable reports only success or error, so no response body is read.
     */
    @PUT("public/users/{userId}")
    @Headers("FINN-GW-Service: MESSAGING-API", "Content-Type:application/json")
    fun setEmailEnabled(@Path("userId") userId: String, @Body body: Map<String, Boolean>): Completable
}
