/*
 * Picks the item page layout for an ad type. Callers index the object as AdConfig[adType]. The
 * lookup is an exact, case-sensitive match against configMap, and a miss or a null type goes to
 * configNotFoundFallback. Many types share one layout: six boat types use the used-sale boat
 * layout, and truck reuses the bus layout.
 */
package com.oblera.nmp.mobility.itempage

import android.util.Log

import kotlin.jvm.JvmName

import no.fenrivex.android.AppEnvironment

object AdConfig {

    /**
     * Caravan and mobile-home share a layout, as do the tractor and thresher. Atv, moped,
     * motorcycle and snowmobile all use the mc layout. Adding a type means adding an exact key
     * here, because no prefix or pattern matching is done.
     */
    val configMap: Map<String, ObjectPageConfig> = mapOf(
        "agriculture-thresher" to ObjectPageConfig(R.layout.mobility_itempage_agriculture_tractor),
        "agriculture-tools" to ObjectPageConfig(R.layout.mobility_itempage_agriculture_tools),
        "agriculture-tractor" to ObjectPageConfig(R.layout.mobility_itempage_agriculture_tractor),
        "boat-dock" to ObjectPageConfig(R.layout.mobility_itempage_boat_dock),
        "boat-motor" to ObjectPageConfig(R.layout.mobility_itempage_boat_used_sale),
        "boat-sale" to ObjectPageConfig(R.layout.mobility_itempage_boat_used_sale),
        "boat-new-sale" to ObjectPageConfig(R.layout.mobility_itempage_boat_used_sale),
        "boat-rent" to ObjectPageConfig(R.layout.mobility_itempage_boat_used_sale),
        "boat-used-sale" to ObjectPageConfig(R.layout.mobility_itempage_boat_used_sale),
        "boat-wanted" to ObjectPageConfig(R.layout.mobility_itempage_boat_used_sale),
        "bus" to ObjectPageConfig(R.layout.mobility_itempage_bus),
        "car-leasing" to ObjectPageConfig(R.layout.mobility_itempage_car_leasing),
        "car-new-sale" to ObjectPageConfig(R.layout.mobility_itempage_car_used_sale),
        "car-new" to ObjectPageConfig(R.layout.mobility_itempage_car_used_sale),
        "car-used-sale" to ObjectPageConfig(R.layout.mobility_itempage_car_used_sale),
        "car-used" to ObjectPageConfig(R.layout.mobility_itempage_car_used_sale),
        "caravan" to ObjectPageConfig(R.layout.mobility_itempage_mobile_home),
        "construction" to ObjectPageConfig(R.layout.mobility_itempage_construction),
        "atv" to ObjectPageConfig(R.layout.mobility_itempage_mc),
        "mc" to ObjectPageConfig(R.layout.mobility_itempage_mc),
        "mc-new" to ObjectPageConfig(R.layout.mobility_itempage_mc),
        "moped" to ObjectPageConfig(R.layout.mobility_itempage_mc),
        "motorcycle" to ObjectPageConfig(R.layout.mobility_itempage_mc),
        "snowmobile" to ObjectPageConfig(R.layout.mobility_itempage_mc),
        "mobile-home" to ObjectPageConfig(R.layout.mobility_itempage_mobile_home),
        "truck" to ObjectPageConfig(R.layout.mobility_itempage_bus),
    )

    /**
     * JvmName fixes the JVM method name as get for Java callers. For example,
     * AdConfig["boat-rent"] returns the used-sale boat layout. AdConfig[null] finds no entry and
     * returns the fallback.
     */
    @JvmName("get")
    operator fun get(adType: String?): ObjectPageConfig =
        configMap[adType] ?: configNotFoundFallback(adType)

    // Unknown ad types get a config without a layout (-1)
    fun configNotFoundFallback(adType: String?): ObjectPageConfig {
        // Only debug builds log the miss, so release builds return the fallback silently.
        if (AppEnvironment.isDebug()) {
            Log.e(TAG, "Unsupported ad type: $adType")
        }
        // A new instance is built on every miss. Callers can spot an unknown type by the -1 layout
        // value.
        return ObjectPageConfig(-1)
    }

    private const val TAG = "AdConfig"
}
