package com.oblera.nmp.mobility.itempage.motor.tjm.api

import arrow.core.Either
import io.reactivex.Completable
import io.reactivex.Single
import retrofit2.Response
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query

/**
 * Gateway calls of the transaction journey (TJM) on a motor item page.
 */
interface TjmBannerService {

    @GET("mobility-tjm/ads/{adId}/banner")
    fun getBanner(@Path("adId") adId: Long): Single<Response<TjmBannerData?>>

    /**
     * Asks the seller to open the transaction journey for this ad.
     */
    @POST("mobility-tjm/ads/{adId}/request-access")
    fun requestAccess(@Path("adId") adId: Long): Completable

    @GET("mobility-tjm/ads/{adId}/contract-action")
    suspend fun getContractAction(
        @Path("adId") adId: Long,
        @Query("adType") adType: String,
        @Query("tradeTypeId") tradeTypeId: Int?,
    ): Either<Throwable, TjmContractActionModel>
}
