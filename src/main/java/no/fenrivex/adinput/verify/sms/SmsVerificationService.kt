/*
 * Retrofit calls for the SMS flow. Each posts one form-encoded field to a URL the caller supplies
 * and completes with no response body.
 */
package no.fenrivex.adinput.verify.sms

import io.reactivex.Completable
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST
import retrofit2.http.Url

interface SmsVerificationService {
	@FormUrlEncoded
	@POST
	fun sendPhoneNumber(@Url url: String, @Field("phone") phoneNumber: String): Completable

	@FormUrlEncoded
	@POST
	fun validateCode(@Url url: String, @Field("code") code: String): Completable

	@FormUrlEncoded
	@POST
	fun cantVerify(@Url url: String, @Field("reason") message: String): Completable
}
