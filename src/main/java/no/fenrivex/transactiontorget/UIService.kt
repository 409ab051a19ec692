/*
 * Declares Retrofit endpoints for an ad's shipping UI. Each one takes the ad id as a path value
 * and sends the same service header. The suggest-shipping read and post each come in two forms: an
 * RxJava one and a suspending one that returns Either with a Throwable on the left.
 */
package no.fenrivex.transactiontorget

import arrow.core.Either
import io.reactivex.Completable
import io.reactivex.Single
import retrofit2.http.GET
import retrofit2.http.Headers
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query

/**
 * The item page's shipping components: the ship-it sidebar and the buyer's "suggest shipping"
 * request to the seller.
 */
interface UIService {

    /**
     * Only a suspending form exists for this call; isPreview is sent as the preview query
     * parameter, true or false.
     */
    @GET("/ui/objectpage/{adId}/shipping")
    @Headers("FINN-GW-SERVICE: TJT-API")
    suspend fun getShippingInfoSuspend(
        @Path("adId") adId: Long,
        @Query("preview") isPreview: Boolean,
    ): Either<Throwable, ShippingInfoResponse>

    /**
     * This is the RxJava twin of getSuggestShippingDataSuspend and uses the same URL.
     */
    @GET("/ui/objectpage/{adId}/suggest-shipping")
    @Headers("FINN-GW-SERVICE: TJT-API")
    fun getSuggestShippingData(@Path("adId") adId: Long): Single<SuggestShippingResponse>

    @GET("/ui/objectpage/{adId}/suggest-shipping")
    @Headers("FINN-GW-SERVICE: TJT-API")
    suspend fun getSuggestShippingDataSuspend(@Path("adId") adId: Long): Either<Throwable, SuggestShippingResponse>

    /**
     * The post has no body, so the ad id in the path is its only input.
     */
    @POST("/ui/objectpage/{adId}/suggest-shipping")
    @Headers("FINN-GW-SERVICE: TJT-API")
    fun suggestShipping(@Path("adId") adId: Long): Completable

    /**
     * Unit on the right means the post returns no data.
     */
    @POST("/ui/objectpage/{adId}/suggest-shipping")
    @Headers("FINN-GW-SERVICE: TJT-API")
    suspend fun suggestShippingSuspend(@Path("adId") adId: Long): Either<Throwable, Unit>
}
