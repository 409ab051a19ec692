/*
 * Retrofit declarations for loading an ad's product choices and for ordering chosen products. The
 * two POST methods hit the same form-encoded endpoint: one returns an RxJava Single and the other
 * is a suspend function returning Either.
 */
package com.oblera.nmp.foundation.adinput.product

import arrow.core.Either
import com.oblera.nmp.foundation.adinput.product.model.AdInputChoicesResult
import com.oblera.nmp.foundation.adinput.product.model.ProductOrderResult
import io.reactivex.Single
import no.fenrivex.android.domain.AdInType
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.Headers
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query

interface ProductSalesAdInputService {

    /**
     * A null adRevision is left out of the URL by Retrofit, while upsale is always sent as true or
     * false.
     */
    @GET("/product/{adType}/{adId}/productcontext")
    @Headers("FINN-GW-Service: APPS-ADINPUT")
    fun getPublishChoices(
        @Path("adType") adType: AdInType,
        @Path("adId") adId: Long,
        @Query("upsale") upsale: Boolean,
        @Query("adRevision") adRevision: Long?,
    ): Single<AdInputChoicesResult>

    /**
     * All choices travel in one form field, so the caller must pack them into a single string.
     */
    @Headers("FINN-GW-Service: APPS-ADINPUT")
    @POST("/order/choices-without-payment-options/{adId}")
    @FormUrlEncoded
    fun orderPackageOrProductSingle(
        @Path("adId") adId: Long,
        @Field("choices") choices: String,
    ): Single<ProductOrderResult>

    /**
     * This is the coroutine twin of the Single method above, and returning Either needs a matching
     * call adapter on the Retrofit instance.
     */
    @Headers("FINN-GW-Service: APPS-ADINPUT")
    @POST("/order/choices-without-payment-options/{adId}")
    @FormUrlEncoded
    suspend fun orderPackageOrProduct(
        @Path("adId") adId: Long,
        @Field("choices") choices: String,
    ): Either<Throwable, ProductOrderResult>
}
