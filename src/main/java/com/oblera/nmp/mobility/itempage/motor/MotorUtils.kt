/*
 * Maps motor ad-type ids to display-name string resources, and offers small helpers for reading
 * safety elements from object results and for classifying ad-type strings. VEHICLE_NAMES is a
 * read-only map filled once by buildMap, and the helpers are plain extension functions that hold
 * no state.
 */
package com.oblera.nmp.mobility.itempage.motor

import com.oblera.nmp.mobility.itempage.ObjectSafetyElementsData
import no.fenrivex.objectpage.motor.VehicleType
import com.oblera.nmp.mobility.itempage.R
import com.oblera.nmp.mobility.itempage.results.ObjectResults
import com.oblera.nmp.mobility.itempage.results.content.CellContent
import no.fenrivex.nam2data.AdTypes

/**
 * Keys are ad-type ids, and several ids share the car strings, so "van-norway" and "car-abroad"
 * show the same name as a used car. An id that is not listed returns null from a lookup, so
 * callers must handle a missing entry.
 */
val VEHICLE_NAMES: Map<String, VehicleType> = buildMap {

    put("car-abroad",
        VehicleType(
            uppercaseNameRes = R.string.mobility_itempage_car_uppercase,
            lowercaseNameRes = R.string.mobility_itempage_car_lowercase
        )
    )

    put("mobile-home",
        VehicleType(
            uppercaseNameRes = R.string.mobility_itempage_mobile_home_uppercase,
            lowercaseNameRes = R.string.mobility_itempage_mobile_home_lowercase
        )
    )

    put("snowmobile",
        VehicleType(
            uppercaseNameRes = R.string.mobility_itempage_snowmobile_uppercase,
            lowercaseNameRes = R.string.mobility_itempage_snowmobile_lowercase
        )
    )

    // atv uses one string for both cases, so its upper and lower forms render the same.
    put("atv",
        VehicleType(
            uppercaseNameRes = R.string.mobility_itempage_atv,
            lowercaseNameRes = R.string.mobility_itempage_atv
        )
    )

    put("moped-scooter",
        VehicleType(
            uppercaseNameRes = R.string.mobility_itempage_moped_scooter_uppercase,
            lowercaseNameRes = R.string.mobility_itempage_moped_scooter_lowercase
        )
    )

    put("mc",
        VehicleType(
            uppercaseNameRes = R.string.mobility_itempage_motorcycle_uppercase,
            lowercaseNameRes = R.string.mobility_itempage_motorcycle_lowercase
        )
    )

    put("van-norway",
        VehicleType(
            uppercaseNameRes = R.string.mobility_itempage_car_uppercase,
            lowercaseNameRes = R.string.mobility_itempage_car_lowercase
        )
    )

    // These five ids are exactly the set checked by isCar; adding a car id here without adding it
    // there puts the two out of step.
    val cars = listOf(
        "car-new",
        "car-new-sale",
        "car-used",
        "car-used-sale",
        "car-leasing"
    )

    cars.forEach { id ->
        put(id,
            VehicleType(
                uppercaseNameRes = R.string.mobility_itempage_car_uppercase,
                lowercaseNameRes = R.string.mobility_itempage_car_lowercase
            )
        )
    }
}

/**
 * Returns the first safety-elements payload. It returns null when the receiver is null, when the
 * "safety-elements" lookup yields nothing, when its content is null, or when no SafetyElements
 * cell exists.
 */
fun ObjectResults?.extractSafetyElements(
): ObjectSafetyElementsData? {
    return this?.get("safety-elements")
        ?.content
        ?.filterIsInstance<CellContent.SafetyElements>()
        ?.map { it.data as ObjectSafetyElementsData }
        ?.filterIsInstance<ObjectSafetyElementsData>()
        ?.firstOrNull()
}

/**
 * Concatenates the motor and mc ad-type lists with motor entries first; list plus keeps any value
 * that appears in both.
 */
fun motorSmidigAdTypes(): List<String> {
    return AdTypes.motor + AdTypes.mc
}

/**
 * A null receiver gives false for all three checks, since none of the sets holds null and null
 * never equals "car-leasing".
 */
fun String?.isCar() = this in setOf("car-new", "car-new-sale", "car-used", "car-used-sale", "car-leasing")
fun String?.isCarLeasing() = this == "car-leasing"
/**
 * Unlike VEHICLE_NAMES, this set also accepts "mc-new", "moped" and "motorcycle", while
 * "moped-scooter" counts as neither mc nor car.
 */
fun String?.isMc() = this in setOf("atv", "mc", "mc-new", "moped", "motorcycle", "snowmobile")
