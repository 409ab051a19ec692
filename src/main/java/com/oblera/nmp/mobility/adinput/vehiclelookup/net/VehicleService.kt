/*
 * Declares three Retrofit GET calls to the vehicle lookup service, all sending the same two fixed
 * headers. Two calls fetch full vehicle data, with and without a variant id in the path. The third
 * lists variants for a registration number.
 */
package com.oblera.nmp.mobility.adinput.vehiclelookup.net

import io.reactivex.Single

import retrofit2.Response
import retrofit2.http.GET
import retrofit2.http.Headers
import retrofit2.http.Path

interface VehicleService {
    @Headers(
        "FINN-GW-Service: VEHICLE-LOOKUP-SERVICE",
        "X-Client-Id: {android-item-insertion}",
    )
    @GET("/{adType}/vehicleInformation/{regNumber}/{variantId}")
    fun getVehicleDetails(
        @Path("adType") adTypeId: String,
        @Path("regNumber") regNumber: String,
        @Path("variantId") variantId: String,
    ): Single<VehicleDataResponse>

    @Headers(
        "FINN-GW-Service: VEHICLE-LOOKUP-SERVICE",
        "X-Client-Id: {android-item-insertion}",
    )
    @GET("/{adType}/vehicleInformation/{regNumber}")
    fun getVehicleDetailsNoVariant(
        @Path("adType") adTypeId: String,
        @Path("regNumber") regNumber: String,
    ): Single<VehicleDataResponse>

    @Headers(
        "FINN-GW-Service: VEHICLE-LOOKUP-SERVICE",
        "X-Client-Id: {android-item-insertion}",
    )
    /**
     * Wrapping the body in Response lets a non-2xx reply arrive as a value whose status code the
     * caller can read, rather than as an error in the Single.
     */
    @GET("/{adType}/variants/{regNumber}")
    fun getVehicleInfo(
        @Path("adType") adTypeId: String,
        @Path("regNumber") regNumber: String,
    ): Single<Response<VehicleLookupResponse>>
}
