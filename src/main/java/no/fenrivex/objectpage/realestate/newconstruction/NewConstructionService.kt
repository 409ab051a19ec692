/*
 * Retrofit endpoints that fetch a new-construction ad and its interest form schema by ad id, each
 * tagged with the same gateway service header.
 */
package no.fenrivex.objectpage.realestate.newconstruction

import io.reactivex.Single

import no.fenrivex.objectpage.realestate.newconstruction.model.InterestForm
import no.fenrivex.objectpage.realestate.newconstruction.model.NewConstructionAdDetail

import retrofit2.Response
import retrofit2.http.GET
import retrofit2.http.Headers
import retrofit2.http.Path

interface NewConstructionService {
    /**
     * Returns the raw Response rather than the body, so callers can check the HTTP status before
     * reading the ad detail.
     */
    @GET("/nybygg/api/app/ad/{adId}")
    @Headers("FINN-GW-Service: NEW-CONSTRUCTION-API")
    fun getNewConstructionResult(@Path("adId") adId: Long): Single<Response<NewConstructionAdDetail>>

    @GET("/nybygg/api/app/form-schema/interest/{adId}")
    @Headers("FINN-GW-Service: NEW-CONSTRUCTION-API")
    fun getNewConstructionInterestForm(@Path("adId") adId: Long): Single<InterestForm>
}
