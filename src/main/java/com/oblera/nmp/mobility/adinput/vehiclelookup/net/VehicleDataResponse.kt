/*
 * Holds the decoded reply of a vehicle lookup by registration number, which VehicleService returns
 * from both of its vehicle information calls. Each property is bound to one snake_case JSON key.
 * Every property is nullable, so any single value may be absent. Grouped values such as body type,
 * colour and transmission share the VehicleAttribute type, while engine, check, model and price
 * data have their own types.
 */
package com.oblera.nmp.mobility.adinput.vehiclelookup.net

import androidx.compose.runtime.internal.StabilityInferred

import com.fasterxml.jackson.annotation.JsonProperty

@StabilityInferred(parameters = 1)
class VehicleDataResponse(
    @field:JsonProperty("battery_capacity")
    val batteryCapacity: Int?,
    @field:JsonProperty("body_type")
    val bodyType: VehicleAttribute?,
    @field:JsonProperty("boot_size")
    val bootSize: Int?,
    @field:JsonProperty("model_and_make")
    val modelAndMake: VehicleAttribute?,
    @field:JsonProperty("chassis_number")
    val chassisNumber: String?,
    @field:JsonProperty("co2_emissions")
    val co2Emissions: Int?,
    @field:JsonProperty("doors")
    val doors: Int?,
    @field:JsonProperty("driving_range")
    val drivingRange: Int?,
    @field:JsonProperty("engine")
    val engine: EngineData?,
    @field:JsonProperty("eu_check")
    val euCheck: CheckData?,
    @field:JsonProperty("exterior_color")
    val exteriorColor: VehicleAttribute?,
    @field:JsonProperty("first_registration")
    val firstRegistration: String?,
    @field:JsonProperty("max_trailer_weight")
    val maxTrailerWeight: Int?,
    @field:JsonProperty("car_model")
    val carModel: CarModel?,
    @field:JsonProperty("model_spec")
    val modelSpec: String?,
    @field:JsonProperty("ofv_reference")
    val ofvReference: String?,
    @field:JsonProperty("ofv_variant_id")
    val ofvVariantId: String?,
    @field:JsonProperty("owners")
    val owners: Int?,
    @field:JsonProperty("price")
    val price: Price?,
    @field:JsonProperty("registration_class")
    val registrationClass: VehicleAttribute?,
    @field:JsonProperty("registration_number")
    val registrationNumber: String?,
    @field:JsonProperty("seats")
    val seats: Int?,
    @field:JsonProperty("transmission")
    val transmission: VehicleAttribute?,
    @field:JsonProperty("weight")
    val weight: Int?,
    @field:JsonProperty("wheel_drive")
    val wheelDrive: VehicleAttribute?,
    @field:JsonProperty("year")
    val year: Int?
)
