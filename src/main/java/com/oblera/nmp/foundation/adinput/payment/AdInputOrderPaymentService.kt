/*
 * Declares the HTTP calls for ordering and paying for an ad: fetching an order confirmation,
 * posting chosen packages or products, starting, cancelling, confirming and checking a Vipps
 * payment, and starting and confirming a credit card payment. Every method sends the same gateway
 * service header.
 */
package com.oblera.nmp.foundation.adinput.payment

import arrow.core.Either
import com.oblera.nmp.foundation.adinput.confirmation.AdConfirmationResponse
import com.oblera.nmp.foundation.adinput.payment.model.CreditCardPaymentConfig
import com.oblera.nmp.foundation.adinput.payment.model.PaymentOrderResult
import com.oblera.nmp.foundation.adinput.payment.model.VippsPaymentConfig
import com.oblera.nmp.foundation.adinput.payment.model.VippsPaymentStatusResult
import io.reactivex.Completable
import io.reactivex.Single
import retrofit2.http.DELETE
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.Headers
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query
import retrofit2.http.QueryMap

interface AdInputOrderPaymentService {

    /**
     * This is the only suspend method, and it returns the failure inside Either. The Rx methods
     * below only send their request once subscribed.
     */
    @Headers("FINN-GW-Service: APPS-ADINPUT")
    @GET("/order/confirmation/{adId}/{orderId}")
    suspend fun adConfirmation(
        @Path("adId") adId: Long,
        @Path("orderId") orderId: Long
    ): Either<Throwable, AdConfirmationResponse>

    /**
     * Sends the choices as one form-encoded field named choices.
     */
    @Headers("FINN-GW-Service: APPS-ADINPUT")
    @FormUrlEncoded
    @POST("/order/choices/{adId}")
    fun orderPackageOrProduct(
        @Path("adId") adId: Long,
        @Field("choices") choices: String
    ): Single<PaymentOrderResult>

    /**
     * The order id goes in the path and the rest in the query, so orderId 7, adId 3 and true give
     * /order/vipps/7?ad-id=3&deep-link=true.
     */
    @Headers("FINN-GW-Service: APPS-ADINPUT")
    @POST("/order/vipps/{orderId}")
    fun initVippsPayment(
        @Path("orderId") orderId: Long,
        @Query("ad-id") adId: Long,
        @Query("deep-link") deepLink: Boolean
    ): Single<VippsPaymentConfig>

    /**
     * Uses the same path as initVippsPayment with DELETE, and the Completable carries no response
     * body.
     */
    @Headers("FINN-GW-Service: APPS-ADINPUT")
    @DELETE("/order/vipps/{orderId}")
    fun cancelVippsPayment(@Path("orderId") orderId: Long): Completable

    /**
     * The authorization id is passed as a query parameter, not in the path.
     */
    @Headers("FINN-GW-Service: APPS-ADINPUT")
    @POST("/order/vipps/confirm")
    fun confirmVippsPayment(@Query("authorizationId") authorizationId: Long): Completable

    @Headers("FINN-GW-Service: APPS-ADINPUT")
    @GET("/order/vipps/{orderId}/payment-status")
    fun checkVippsPaymentStatus(
        @Path("orderId") orderId: Long
    ): Single<VippsPaymentStatusResult>

    @Headers("FINN-GW-Service: APPS-ADINPUT")
    @POST("/order/cc/{orderId}")
    fun initCreditCardPayment(@Path("orderId") orderId: Long): Single<CreditCardPaymentConfig>

    /**
     * Each map entry becomes a query parameter with its own name and value.
     */
    @Headers("FINN-GW-Service: APPS-ADINPUT")
    @POST("/order/cc/spid-callback")
    fun confirmCreditCardPayment(@QueryMap queryParams: Map<String, String>): Completable
}
