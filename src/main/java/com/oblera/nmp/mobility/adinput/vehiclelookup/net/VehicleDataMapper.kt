package com.oblera.nmp.mobility.adinput.vehiclelookup.net

/**
 * Turns a vehicle's registry data into the ad editor's initial values, keyed by field name.
 */
interface VehicleDataMapper {
    fun mapVehicleData(vehicleDataResponse: VehicleDataResponse): Map<String, Any>
}
