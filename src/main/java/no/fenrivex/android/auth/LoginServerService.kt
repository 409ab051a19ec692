/*
 * Declares the Retrofit calls for the login server: a GET and a DELETE on public/auth, and a POST
 * that sends an authorization code. Each call is tagged with a gateway service header.
 */
package no.fenrivex.android.auth

import io.reactivex.Completable
import io.reactivex.Single
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.Headers
import retrofit2.http.POST

interface LoginServerService {
    @GET("public/auth")
    @Headers("FINN-GW-Service: LOGIN_SERVER")
    fun authorizeHeader(): Completable

    @POST("public/login")
    @Headers("FINN-GW-Service: LOGIN-SERVER-AUTH", "Content-Type:application/json")
    fun authorizeCode(@Body body: AuthorizeCodeData): Single<AuthorizeCodeResult>

    @DELETE("public/auth")
    @Headers("FINN-GW-Service: LOGIN_SERVER")
    fun deleteSession(@Header("Authorization") authorization: String): Completable
}
