/*
 * Retrofit declarations for the two reads a new construction page makes, both keyed by the ad id,
 * returned as RxJava Singles and sent with the same service header.
 */
package com.oblera.nmp.realestate.itempage.newconstruction

import com.oblera.nmp.realestate.itempage.newconstruction.model.InterestForm
import com.oblera.nmp.realestate.itempage.newconstruction.model.NewConstructionAdDetail
import io.reactivex.Single
import retrofit2.Response
import retrofit2.http.GET
import retrofit2.http.Headers
import retrofit2.http.Path

/**
 * The project or unit details of a new construction ad, read into this page's own model.
 */
interface NewConstructionService {
    /**
     * Wrapped in Response, so an HTTP error status arrives as a value the caller must check rather
     * than as an error of the Single.
     */
    @GET("/nybygg/api/app/ad/{adId}")
    @Headers("FINN-GW-Service: NEW-CONSTRUCTION-API")
    fun getNewConstructionResult(@Path("adId") adId: Long): Single<Response<NewConstructionAdDetail>>

    /**
     * The body is unwrapped here, so a non-success status fails the Single instead.
     */
    @GET("/nybygg/api/app/form-schema/interest/{adId}")
    @Headers("FINN-GW-Service: NEW-CONSTRUCTION-API")
    fun getNewConstructionInterestForm(@Path("adId") adId: Long): Single<InterestForm>
}
