/*
 * Key strings used in two places: as JSON property names by the Jackson response classes, and as
 * keys in the map built by VehicleDataMapperImpl. Editing a value changes both the JSON that is
 * read and the keys in the mapped output.
 */
package com.oblera.nmp.mobility.adinput.vehiclelookup.net

const val BATTERY_CAPACITY = "battery_capacity"

const val BODY_TYPE = "body_type"

const val BOOT_SIZE = "boot_size"

const val CAR_MODEL = "car_model"

const val CHASSIS_NUMBER = "chassis_number"

const val CO2_EMISSIONS = "co2_emissions"

const val DOORS = "doors"

const val DRIVING_RANGE = "driving_range"

const val EFFECT = "effect"

const val ENGINE = "engine"

const val EU_CHECK = "eu_check"

const val EXTERIOR_COLOR = "exterior_color"

const val FIRST_REGISTRATION = "first_registration"

const val FUEL = "fuel"

const val ID = "id"

const val LAST = "last"

const val MAX_TRAILER_WEIGHT = "max_trailer_weight"

const val MODEL_AND_MAKE = "model_and_make"

const val MODEL_SPEC = "model_spec"

/**
 * The value differs from the constant's name, so VehicleAttribute.name is read from the JSON
 * property "text".
 */
const val NAME = "text"

const val NEXT = "next"

const val OFV_REFERENCE = "ofv_reference"

const val OFV_VARIANT_ID = "ofv_variant_id"

const val OWNERS = "owners"

const val PRICE = "price"

const val REGISTRATION_CLASS = "registration_class"

const val REGISTRATION_NUMBER = "registration_number"

const val REGISTRATION_PRICE = "registration_price"

const val SEATS = "seats"

const val TRANSMISSION = "transmission"

const val VOLUME = "volume"

const val WEIGHT = "weight"

const val WHEEL_DRIVE = "wheel_drive"

const val YEAR = "year"
