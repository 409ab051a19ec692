/*
 * Declares Retrofit endpoints that each return an RxJava Single. One looks up a vehicle by ad type
 * and registration number; the other fetches details for a variant id as a flat string map.
 */
package no.fenrivex.adinput.ad.vehicle.net

import io.reactivex.Single
import retrofit2.http.GET
import retrofit2.http.Path

interface VehicleLookupService {
    @GET("vehicle/lookup/{adType}/{regNumber}")
    fun getVehicleInformation(
        @Path("adType") adTypeId: String,
        @Path("regNumber") regNumber: String
    ): Single<VehicleLookupResult>

    @GET("vehicle/detail/{variantId}")
    fun getVehicleDetailInformation(
        @Path("variantId") variantId: String
    ): Single<Map<String, String>>
}
