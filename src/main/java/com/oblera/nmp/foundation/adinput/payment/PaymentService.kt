/*
 * Retrofit endpoints for an order's payment flow. The three payment calls return RxJava Singles,
 * while the confirmation call suspends and returns failures as Left.
 */
package com.oblera.nmp.foundation.adinput.payment

import arrow.core.Either
import com.oblera.nmp.foundation.adinput.confirmation.AdConfirmationResponse
import com.oblera.nmp.foundation.adinput.payment.model.PaymentMethodsResult
import com.oblera.nmp.foundation.adinput.payment.model.PaymentStatusResult
import com.oblera.nmp.foundation.adinput.payment.model.StartPaymentRequest
import com.oblera.nmp.foundation.adinput.payment.model.StartPaymentResult
import io.reactivex.Single
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Headers
import retrofit2.http.POST
import retrofit2.http.Path

/**
 * Paying for an order: its payment choices, starting a payment and reading its status.
 */
interface PaymentService {

    /**
     * The choices, order lines and total for paying orderId.
     */
    @Headers("FINN-GW-Service: APPS-ADINPUT")
    @GET("/order/{orderId}/payment-methods")
    fun getPaymentMethods(@Path("orderId") orderId: Long): Single<PaymentMethodsResult>

    /**
     * The request sets the payment type, the return link and whether native query params are
     * added; the result holds the payment id and redirect URL.
     */
    @Headers("FINN-GW-Service: APPS-ADINPUT")
    @POST("/order/{orderId}/payment")
    fun startPayment(
        @Path("orderId") orderId: Long,
        @Body payment: StartPaymentRequest,
    ): Single<StartPaymentResult>

    /**
     * Reads the status of one payment of the order.
     */
    @Headers("FINN-GW-Service: APPS-ADINPUT")
    @GET("/order/{orderId}/payment/{paymentId}")
    fun getPayment(
        @Path("orderId") orderId: Long,
        @Path("paymentId") paymentId: Long,
    ): Single<PaymentStatusResult>

    /**
     * The path puts adId before orderId, unlike the order-first paths above.
     */
    @Headers("FINN-GW-Service: APPS-ADINPUT")
    @GET("/order/confirmation/{adId}/{orderId}")
    suspend fun adConfirmation(
        @Path("adId") adId: Long,
        @Path("orderId") orderId: Long,
    ): Either<Throwable, AdConfirmationResponse>
}
