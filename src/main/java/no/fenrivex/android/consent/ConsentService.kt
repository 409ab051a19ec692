/*
 * Retrofit interface declaring the privacy-settings HTTP calls for consents, objections, the
 * legal-basis lookup and account deletion. Logged-in calls put the user id in a users/ path, and
 * anonymous calls put a visitor or environment id in an anonymous-users/ path. Each method carries
 * a gateway service header that selects the backend. Writes return Completable and reads return
 * Single, and through the RxJava call adapter nothing is sent until they are subscribed.
 */
package no.fenrivex.android.consent

import io.reactivex.Completable
import io.reactivex.Single
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.Headers
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Path

interface ConsentService {
    /**
     * PUT endpoints declare the JSON content type explicitly and take the body as a prebuilt
     * String.
     */
    @Headers(
        "FINN-GW-Service: FINN-PRIVACY-SETTINGS-API-USERS",
        "Content-Type:application/json"
    )
    @PUT("users/{userId}/consent")
    fun consent(@Path("userId") userId: String, @Body jsonBody: String): Completable

    @Headers(
        "FINN-GW-Service: FINN-PRIVACY-SETTINGS-API-USERS",
        "Content-Type:application/json"
    )
    @PUT("users/{userId}/brand/consent")
    fun consentBrand(@Path("userId") userId: String, @Body jsonBody: String): Completable

    /**
     * DELETE calls carry only path ids and no body, so no content type header is declared.
     */
    @DELETE("users/{userId}/consent/{consentId}")
    @Headers("FINN-GW-Service: FINN-PRIVACY-SETTINGS-API-USERS")
    fun removeConsent(@Path("userId") userId: String, @Path("consentId") consentId: String): Completable

    @DELETE("users/{userId}/brand/consent/{consentId}")
    @Headers("FINN-GW-Service: FINN-PRIVACY-SETTINGS-API-USERS")
    fun removeConsentBrand(@Path("userId") userId: String, @Path("consentId") consentId: String): Completable

    /**
     * Returns consent and objection categories together as one ConsentResponse.
     */
    @GET("users/{userId}/privacy-settings/v2")
    @Headers("FINN-GW-Service: FINN-PRIVACY-SETTINGS-API-USERS")
    fun getConsents(@Path("userId") userId: String): Single<ConsentResponse>

    /**
     * environmentId receives the SessionInfo visitor id from ConsentRepository.
     */
    @GET("anonymous-users/{environmentId}/privacy-settings/v2")
    @Headers("FINN-GW-Service: FINN-PRIVACY-SETTINGS-API-ANONYMOUS-USERS")
    fun getAnonymousConsents(@Path("environmentId") environmentId: String): Single<ConsentResponse>

    @Headers(
        "FINN-GW-Service: FINN-PRIVACY-SETTINGS-API-ANONYMOUS-USERS",
        "Content-Type:application/json"
    )
    /**
     * Anonymous objections use a different gateway service value from the users endpoints.
     */
    @PUT("anonymous-users/{environmentId}/objection")
    fun objectionAnonymous(@Path("environmentId") environmentId: String, @Body jsonBody: String): Completable

    @Headers(
        "FINN-GW-Service: FINN-PRIVACY-SETTINGS-API-USERS",
        "Content-Type:application/json"
    )
    @PUT("users/{userId}/objection")
    fun objection(@Path("userId") userId: String, @Body jsonBody: String): Completable

    @DELETE("users/{userId}/objection/{objectionId}")
    @Headers("FINN-GW-Service: FINN-PRIVACY-SETTINGS-API-USERS")
    fun removeObjection(@Path("userId") userId: String, @Path("objectionId") objectionId: String): Completable

    @DELETE("anonymous-users/{environmentId}/objection/{objectionId}")
    @Headers("FINN-GW-Service: FINN-PRIVACY-SETTINGS-API-ANONYMOUS-USERS")
    fun removeObjectionAnonymous(
        @Path("environmentId") environmentId: String,
        @Path("objectionId") objectionId: String
    ): Completable

    @Headers(
        "FINN-GW-Service: FINN-PRIVACY-SETTINGS-API-USERS",
        "Content-Type:application/json"
    )
    @PUT("users/{userId}/brand/objection")
    fun objectionBrand(@Path("userId") userId: String, @Body jsonBody: String): Completable

    @DELETE("users/{userId}/brand/objection/{objectionId}")
    @Headers("FINN-GW-Service: FINN-PRIVACY-SETTINGS-API-USERS")
    fun removeObjectionBrand(@Path("userId") userId: String, @Path("objectionId") objectionId: String): Completable

    /**
     * The given consents as a plain list of purpose categories, read by GlimrManager for the
     * geolocation setting.
     */
    @GET("users/{userId}/privacy-settings")
    @Headers("FINN-GW-Service: FINN-PRIVACY-SETTINGS-API-USERS")
    fun getGivenSchConsents(@Path("userId") userId: String): Single<List<SchConsent>>

    /**
     * Anonymous counterpart of getGivenSchConsents; it also returns a plain SchConsent list rather
     * than a ConsentResponse.
     */
    @GET("anonymous-users/{environmentId}/privacy-settings")
    @Headers("FINN-GW-Service: FINN-PRIVACY-SETTINGS-API-ANONYMOUS-USERS")
    fun getGivenAnonymousConsentsSch(@Path("environmentId") environmentId: String): Single<List<SchConsent>>

    /**
     * Brand consents for a logged-in user; ConsentRepository never calls this for anonymous users.
     */
    @GET("users/{userId}/brand/privacy-settings/v2")
    @Headers("FINN-GW-Service: FINN-PRIVACY-SETTINGS-API-USERS")
    fun getBrandConsents(@Path("userId") userId: String): Single<ConsentResponse>

    /**
     * The path has no user id, and the call uses a separate lookup gateway service;
     * ConsentRepository calls it only when logged in.
     */
    @GET("public/users/logged-in/purposes/{purpose}/has-legal-basis")
    @Headers("FINN-GW-Service: FINN-PRIVACY-SETTINGS-LOOKUP")
    fun getLegalBasisForPurpose(@Path("purpose") purpose: String): Single<LegalBasisResponse>

    /**
     * Unlike the other methods, this takes the user id as a Long and uses POST on a deletion path
     * with its own gateway service.
     */
    @Headers("FINN-GW-Service: Delete-account")
    @POST("sitespecific/deletion/{userId}")
    fun deleteAccount(@Path("userId") userId: Long): Completable
}
