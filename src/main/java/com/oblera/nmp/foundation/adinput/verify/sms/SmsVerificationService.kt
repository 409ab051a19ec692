/*
 * Retrofit interface for three form-encoded POST requests to the verification endpoints, all
 * sending the same gateway service header. Each returns a Completable that only reports success or
 * error, and no request is made until it is subscribed.
 */
package com.oblera.nmp.foundation.adinput.verify.sms

import io.reactivex.Completable

import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.Headers
import retrofit2.http.POST
import retrofit2.http.Path

interface SmsVerificationService {

    /**
     * The adId fills the {adId} path segment, and the phone number is sent as a form field.
     */
    @FormUrlEncoded
    @POST("/verification/send-code/{adId}")
    @Headers("FINN-GW-Service: APPS-ADINPUT")
    fun requestCode(@Path("adId") adId: Long, @Field("phone") phoneNumber: String): Completable

    @FormUrlEncoded
    @POST("/verification/validate-code")
    @Headers("FINN-GW-Service: APPS-ADINPUT")
    fun validateCode(@Field("code") code: String): Completable

    @FormUrlEncoded
    @POST("/verification/no-phone")
    @Headers("FINN-GW-Service: APPS-ADINPUT")
    fun cantVerify(@Field("reason") message: String): Completable

}
