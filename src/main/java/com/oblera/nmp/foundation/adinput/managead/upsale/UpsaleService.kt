/*
 * Retrofit calls for an ad's bought products and its upsale context, with failures returned as
 * Left.
 */
package com.oblera.nmp.foundation.adinput.managead.upsale

import arrow.core.Either
import retrofit2.http.GET
import retrofit2.http.Headers
import retrofit2.http.Path

interface UpsaleService {

    /**
     * Both calls carry the same gateway service header.
     */
    @Headers("FINN-GW-Service: APPS-ADINPUT")
    @GET("/product/{adId}/selected-products")
    suspend fun getSelectedProducts(@Path("adId") adId: Long): Either<Throwable, SelectedProductsResponse>

    @Headers("FINN-GW-Service: APPS-ADINPUT")
    @GET("/product/{adId}/upsale-context")
    suspend fun getProductContext(@Path("adId") adId: Long): Either<Throwable, ProductContextResponse>
}
