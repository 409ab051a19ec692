/*
 * Declares the Retrofit endpoints the Smidig screens call, each a suspend function whose result is
 * an Either with a Throwable on the left. Two typed GETs load the consent screens and the external
 * sales options. Four generic calls send GET, PUT, POST or DELETE to any service and path, and
 * discard the response by returning Unit.
 */
package com.oblera.nmp.mobility.adinput.smidig.common.net

import arrow.core.Either
import com.oblera.nmp.mobility.adinput.smidig.consent.model.ConsentModel
import com.oblera.nmp.mobility.adinput.smidig.externalsalesoption.model.ExternalSalesOptionsModel
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.HTTP
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Path
import retrofit2.http.Query
import retrofit2.http.QueryMap

/**
 * Gateway calls of the Smidig consent flow. The generic requests go to the service and path that a
 * layout button names.
 */
interface SmidigService {

    /**
     * apiVersion fills the versioned segment, so 2 gives mobility-smidig/v2/ads/{adId}/consent. A
     * null errorCode leaves the query parameter out.
     */
    @GET("mobility-smidig/v{apiVersion}/ads/{adId}/consent")
    suspend fun getSmidigConsentScreens(
        @Path("adId") adId: Long,
        @Path("apiVersion") apiVersion: Int,
        @Query("errorCode") errorCode: String? = null,
    ): Either<Throwable, ConsentModel>

    /**
     * Takes adId as a String, unlike the Long in the consent call, and has no version segment.
     */
    @GET("mobility-smidig/ads/{adId}/external-sales-options")
    suspend fun getExternalSalesOptions(@Path("adId") adId: String): Either<Throwable, ExternalSalesOptionsModel>

    /**
     * encoded = true keeps slashes in urlWithParameters unescaped, so one value can span several
     * path segments. The map adds further query parameters.
     */
    @GET("{service}/{urlWithParameters}")
    suspend fun smidigGetRequest(
        @Path("service") service: String,
        @Path(value = "urlWithParameters", encoded = true) urlWithParameters: String,
        @QueryMap query: Map<String, @JvmSuppressWildcards Any>,
    ): Either<Throwable, Unit>

    /**
     * The body map is serialized by whichever converter the Retrofit instance uses.
     */
    @PUT("{service}/{urlWithParameters}")
    suspend fun smidigPutRequest(
        @Path("service") service: String,
        @Path(value = "urlWithParameters", encoded = true) urlWithParameters: String,
        @Body body: Map<String, @JvmSuppressWildcards Any>,
    ): Either<Throwable, Unit>

    @POST("{service}/{urlWithParameters}")
    suspend fun smidigPostRequest(
        @Path("service") service: String,
        @Path(value = "urlWithParameters", encoded = true) urlWithParameters: String,
        @Body body: Map<String, @JvmSuppressWildcards Any>,
    ): Either<Throwable, Unit>

    @HTTP(method = "DELETE", path = "{service}/{urlWithParameters}", hasBody = true)
    suspend fun smidigDeleteRequest(
        @Path("service") service: String,
        @Path(value = "urlWithParameters", encoded = true) urlWithParameters: String,
        @Body body: Map<String, @JvmSuppressWildcards Any>,
    ): Either<Throwable, Unit>
}
