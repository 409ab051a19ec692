/*
 * Flattens a VehicleDataResponse into a string-keyed map using the shared key constants. A null
 * field is skipped, so missing data leaves its key out rather than storing null. Numeric fields
 * are converted with toInt, attribute fields give only their id, and grouped data (engine, EU
 * check, price, car model) becomes a one-element list holding a map.
 */
package com.oblera.nmp.mobility.adinput.vehiclelookup.net

class VehicleDataMapperImpl : VehicleDataMapper {
  override fun mapVehicleData(vehicleDataResponse: VehicleDataResponse): Map<String, Any> {
    return mutableMapOf<String, Any>().apply {
      vehicleDataResponse.batteryCapacity?.let { put(BATTERY_CAPACITY, it.toInt()) }
      // Only the id is kept; an attribute whose id is null adds nothing.
      vehicleDataResponse.bodyType?.let { bodyType -> bodyType.id?.let { put(BODY_TYPE, it) } }
      vehicleDataResponse.bootSize?.let { put(BOOT_SIZE, it.toInt()) }
      vehicleDataResponse.modelAndMake?.let { modelAndMake ->
        modelAndMake.id?.let {
          put(MODEL_AND_MAKE, it)
        }
      }
      vehicleDataResponse.chassisNumber?.let { put(CHASSIS_NUMBER, it) }
      vehicleDataResponse.co2Emissions?.let { put(CO2_EMISSIONS, it.toInt()) }
      vehicleDataResponse.doors?.let { put(DOORS, it.toInt()) }
      vehicleDataResponse.drivingRange?.let { put(DRIVING_RANGE, it.toInt()) }
      // Inner values are not null-checked, so the map can hold nulls; e.g. effect 150, fuel id "2"
      // and volume null give ENGINE to [{effect=150, fuel="2", volume=null}].
      vehicleDataResponse.engine?.let { engine ->
        put(
          ENGINE,
          listOf(
            mapOf(
              EFFECT to engine.effect,
              FUEL to engine.fuel?.id,
              VOLUME to engine.volume
            )
          )
        )
      }
      vehicleDataResponse.euCheck?.let { check ->
        put(EU_CHECK, listOf(mapOf(LAST to check.last, NEXT to check.next)))
      }
      vehicleDataResponse.exteriorColor?.let { exteriorColor ->
        exteriorColor.id?.let {
          put(EXTERIOR_COLOR, it)
        }
      }
      vehicleDataResponse.firstRegistration?.let { put(FIRST_REGISTRATION, it) }
      vehicleDataResponse.maxTrailerWeight?.let { put(MAX_TRAILER_WEIGHT, it.toInt()) }
      // Unlike the engine entry, this list is added only when modelSpec is present; the response's
      // own modelSpec is stored separately under MODEL_SPEC.
      vehicleDataResponse.carModel?.let { carModel ->
        carModel.modelSpec?.let { put(CAR_MODEL, listOf(mapOf(MODEL_SPEC to it))) }
      }
      vehicleDataResponse.modelSpec?.let { put(MODEL_SPEC, it) }
      vehicleDataResponse.ofvReference?.let { put(OFV_REFERENCE, it) }
      vehicleDataResponse.ofvVariantId?.let { put(OFV_VARIANT_ID, it) }
      vehicleDataResponse.owners?.let { put(OWNERS, it.toInt()) }
      // A present price always adds a list entry, even when registrationPrice is null.
      vehicleDataResponse.price?.let { price ->
        put(
          PRICE,
          listOf(
            mapOf(REGISTRATION_PRICE to price.registrationPrice)
          )
        )
      }
      vehicleDataResponse.registrationClass?.let { registrationClass ->
        registrationClass.id?.let {
          put(REGISTRATION_CLASS, it)
        }
      }
      vehicleDataResponse.registrationNumber?.let { put(REGISTRATION_NUMBER, it) }
      vehicleDataResponse.seats?.let { put(SEATS, it.toInt()) }
      vehicleDataResponse.transmission?.let { transmission ->
        transmission.id?.let {
          put(TRANSMISSION, it)
        }
      }
      vehicleDataResponse.weight?.let { put(WEIGHT, it.toInt()) }
      vehicleDataResponse.wheelDrive?.let { wheelDrive ->
        wheelDrive.id?.let {
          put(WHEEL_DRIVE, it)
        }
      }
      vehicleDataResponse.year?.let { put(YEAR, it.toInt()) }
    }
  }
}
