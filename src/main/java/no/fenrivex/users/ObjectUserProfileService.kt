package no.fenrivex.users

import io.reactivex.Completable
import io.reactivex.Single
import no.fenrivex.android.domain.AdContactConfig
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.Headers
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query

/**
 * The seller side of an ad: whether the user may see the seller's contact info, how the seller is
 * contacted, and sending the seller a message by email.
 */
interface ObjectUserProfileService {

    /**
     * The raw body is the JSON string "ALLOW" when access is granted.
     */
    @GET("object-user-profile/contact-info-access")
    @Headers("FINN-GW-Service: OBJECT-USER-PROFILE")
    fun getContactInfoAccess(
        @Query("userId") userId: Long,
        @Query("adId") adId: String,
    ): Single<String>

    @GET("object-user-profile/contact-config/{itemType}/{adId}")
    @Headers("FINN-GW-Service: OBJECT-USER-PROFILE")
    fun getContactConfig(
        @Path("itemType") itemType: String,
        @Path("adId") adId: Long,
    ): Single<AdContactConfig>

    @FormUrlEncoded
    @POST("object-user-profile/message/{adId}")
    @Headers("FINN-GW-Service: OBJECT-USER-PROFILE")
    fun sendMessage(
        @Path("adId") adId: String,
        @Field("message") message: String,
        @Field("email") email: String,
        @Field("phoneNumber") phoneNumber: String?,
    ): Completable
}
