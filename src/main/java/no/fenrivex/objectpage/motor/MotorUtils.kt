/*
 * Helpers for motor object pages: vehicle-name string lookup, safety-element extraction from page
 * results, and the list of motor ad types.
 */
package no.fenrivex.objectpage.motor

import no.fenrivex.nam2data.AdTypes
import no.fenrivex.objectpage.ObjectSafetyElementsData
import no.fenrivex.objectpage.results.ObjectResults
import no.fenrivex.objectpage.results.content.CellContent
import no.fenrivex.verticals.R

/**
 * Keyed by vehicle-kind string; car-abroad, car-norway and van-norway all share the car strings,
 * atv uses one resource for both cases, and an unknown key makes get return null.
 */
val VEHICLE_NAMES: Map<String, VehicleType> = mapOf(
    "car-abroad" to VehicleType(R.string.car_uppercase, R.string.car_lowercase),
    "car-norway" to VehicleType(R.string.car_uppercase, R.string.car_lowercase),
    "mobile-home" to VehicleType(R.string.mobile_home_uppercase, R.string.mobile_home_lowercase),
    "snowmobile" to VehicleType(R.string.snowmobile_uppercase, R.string.snowmobile_lowercase),
    "atv" to VehicleType(R.string.atv, R.string.atv),
    "moped-scooter" to VehicleType(R.string.moped_scooter_uppercase, R.string.moped_scooter_lowercase),
    "mc" to VehicleType(R.string.motorcycle_uppercase, R.string.motorcycle_lowercase),
    "van-norway" to VehicleType(R.string.car_uppercase, R.string.car_lowercase),
)

/**
 * Yields null for a null receiver, a missing "safety-elements" entry or no matching cell;
 * otherwise returns the data of the first SafetyElements cell whose data is
 * ObjectSafetyElementsData.
 */
fun ObjectResults?.extractSafetyElements(): ObjectSafetyElementsData? =
    this?.get("safety-elements")?.content?.filterIsInstance<CellContent.SafetyElements>()
        ?.map { it.data }?.filterIsInstance<ObjectSafetyElementsData>()?.firstOrNull()

/**
 * Concatenates motor then mc types into one list.
 */
fun motorSmidigAdTypes(): List<String> = AdTypes.motor + AdTypes.mc
