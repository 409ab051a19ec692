/*
 * Retrofit declaration of the tip endpoint: a GET to "tip" with a fixed service header and the
 * five identifiers as query parameters, returning one TipResponse as an RxJava Single.
 */
package no.fenrivex.messaging

import io.reactivex.Single
import no.fenrivex.nmpmessaging.data.services.TipResponse
import retrofit2.http.GET
import retrofit2.http.Headers
import retrofit2.http.Query

interface TipService {

    @GET("tip")
    @Headers("FINN-GW-Service: FINNBOX-TIP")
    fun getFinnBoxTip(
        @Query("itemType") itemType: String,
        @Query("itemId") itemId: String,
        @Query("userId") userId: Long,
        @Query("partnerUserId") partnerUserId: String,
        @Query("conversationId") conversationId: String
    ): Single<TipResponse>
}
