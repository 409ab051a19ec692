/*
 * Declares the Retrofit HTTP endpoints for ordering ad packages or products and for paying for
 * them by Vipps, credit card or SMS. Most calls return RxJava Single or Completable, which are
 * cold, so no request is sent until they are subscribed; adConfirmation is a suspend function
 * instead. Calls taking @Url get their full address from the caller, resolved against the Retrofit
 * base URL, rather than from a fixed relative path.
 */
package no.fenrivex.adinput.payment

import io.reactivex.Completable
import io.reactivex.Single

import no.fenrivex.adinput.payment.model.AdConfirmationResponse
import no.fenrivex.adinput.payment.model.CreditCardPaymentConfig
import no.fenrivex.adinput.payment.model.PaymentOrderResult
import no.fenrivex.adinput.payment.model.PaymentStatusResult
import no.fenrivex.adinput.payment.model.VippsPaymentConfig

import retrofit2.http.DELETE
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query
import retrofit2.http.Url

interface AdInputOrderPaymentService {
    @POST("order/vipps/confirm")
    fun confirmVippsPayment(@Query("authorizationId") authorizationId: Long): Completable

    /**
     * The choices string is sent as a form-encoded request body field, while the target address
     * comes entirely from createUrl.
     */
    @FormUrlEncoded
    @POST
    fun orderPackageOrProduct(
        @Url createUrl: String,
        @Field("choices") choices: String
    ): Single<PaymentOrderResult>

    @POST
    fun orderDirect(@Url createUrl: String): Single<PaymentOrderResult>

    @GET("order/confirmation/{adId}/{orderId}")
    suspend fun adConfirmation(@Path("adId") adId: Long, @Path("orderId") orderId: Long): AdConfirmationResponse

    /**
     * The trailing slash is part of the path as written and is sent unchanged.
     */
    @GET("order/vipps/{orderId}/payment-status/")
    fun checkPaymentStatus(@Path("orderId") orderId: Long): Single<PaymentStatusResult>

    @DELETE("order/vipps/{orderId}")
    fun cancelVippsPayment(@Path(value = "orderId") orderId: Long): Completable

    @POST
    fun initCreditCardPayment(@Url url: String): Single<CreditCardPaymentConfig>

    @POST
    fun confirmCreditCardPayment(@Url url: String): Completable

    /**
     * The hyphenated query parameters are appended to whatever query the given url already
     * carries.
     */
    @POST
    fun initVippsPayment(@Url url: String, @Query("ad-id") adId: Long, @Query("deep-link") deepLink: Boolean): Single<VippsPaymentConfig>

    @POST
    fun confirmSmsPayment(@Url url: String, @Query("phone") phoneNumber: String): Completable
}
