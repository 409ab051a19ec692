/*
 * Chooses the object page configuration for an ad type string: a layout resource plus optional
 * plugins. The file-level JvmName lets Java callers reach get through an AdConfig class. get first
 * tries a flag-specific map, then the general configMap, and ends in configNotFoundFallback, so it
 * never returns null. Every config, plugins included, is built once when the maps are initialised,
 * and the same instances are handed out on every call.
 */
@file:JvmName("AdConfig")

package no.fenrivex.objectpage

import android.util.Log

import no.fenrivex.android.AppEnvironment
import no.fenrivex.nam2data.NyByggAdType
import no.fenrivex.nam2data.RealestateAdType
import no.fenrivex.objectpage.plugins.CombinedRealEstatePlugins
import no.fenrivex.objectpage.plugins.NeighborhoodPlugin
import no.fenrivex.verticals.R

/**
 * Java sees this as AdConfig.get. When both flags are true, only the new-construction map is
 * tried, and the leisure-and-abroad map is never consulted. An adType found in no consulted map
 * ends in the fallback.
 */
@JvmName("get")
fun get(
    adType: String?,
    showNewConstructionLayouts: Boolean,
    showOldRealestateLeiusreAndAbroadLayout: Boolean,
): ObjectPageConfig {
    // The flags are checked in order, and the first true one picks a map that is consulted
    // before configMap. For example, the new-construction flag with "bap" gives the bap layout.
    val config = if (showNewConstructionLayouts) {
        // realestate-project, realestate-project-unit and realestate-development-single are in
        // both maps. With this flag they get the nam2 project layout with no plugins, instead of
        // the legacy layout with NeighborhoodPlugin.
        newConstructionConfigMap[adType] ?: configMap[adType]
    } else if (showOldRealestateLeiusreAndAbroadLayout) {
        // For example, with this flag the leisure sale type gets
        // objectpage_realestate_leisure_sale with CombinedRealEstatePlugins, not the homes_nam2
        // layout that configMap would give.
        realestateLeisureAndAbroadOldConfigMap[adType] ?: configMap[adType]
    } else {
        configMap[adType]
    }

    // config is null only when every map consulted for this flag combination lacks the type.
    return config ?: configNotFoundFallback(adType)
}

/**
 * This map is keyed by ad type, and many keys share one layout. If two keys are equal, mapOf keeps
 * the last entry, which matters for the keys taken from RealestateAdType values.
 */
private val configMap = mapOf(
    "agriculture-thresher" to ObjectPageConfig(R.layout.objectpage_agriculture_tractor),
    "agriculture-tools" to ObjectPageConfig(R.layout.objectpage_agriculture_tools),
    "agriculture-tractor" to ObjectPageConfig(R.layout.objectpage_agriculture_tractor),
    "bap" to ObjectPageConfig(R.layout.objectpage_bap),
    "bap-sell" to ObjectPageConfig(R.layout.objectpage_bap),
    "bap-wanted" to ObjectPageConfig(R.layout.objectpage_bap),
    "bap-giveaway" to ObjectPageConfig(R.layout.objectpage_bap),
    "bap-gift-offer" to ObjectPageConfig(R.layout.objectpage_bap),
    "bap-gift-wish" to ObjectPageConfig(R.layout.objectpage_bap),
    "bap-crisis-offer" to ObjectPageConfig(R.layout.objectpage_bap),
    "bap-crisis-wish" to ObjectPageConfig(R.layout.objectpage_bap),
    "bap-webstore" to ObjectPageConfig(R.layout.objectpage_bap),
    "recommerce" to ObjectPageConfig(R.layout.objectpage_bap),
    "webstore" to ObjectPageConfig(R.layout.objectpage_bap),
    "boat-dock" to ObjectPageConfig(R.layout.objectpage_boat_dock),
    "boat-motor" to ObjectPageConfig(R.layout.objectpage_boat_used_sale),
    "boat-new-sale" to ObjectPageConfig(R.layout.objectpage_boat_used_sale),
    "boat-rent" to ObjectPageConfig(R.layout.objectpage_boat_used_sale),
    "boat-used-sale" to ObjectPageConfig(R.layout.objectpage_boat_used_sale),
    "boat-used-wanted" to ObjectPageConfig(R.layout.objectpage_boat_used_sale),
    "bus" to ObjectPageConfig(R.layout.objectpage_bus),
    "car-leasing" to ObjectPageConfig(R.layout.objectpage_car_leasing),
    "car-new-sale" to ObjectPageConfig(R.layout.objectpage_car_used_sale),
    "car-used-sale" to ObjectPageConfig(R.layout.objectpage_car_used_sale),
    "caravan" to ObjectPageConfig(R.layout.objectpage_mobile_home),
    "company-for-sale" to ObjectPageConfig(R.layout.objectpage_realestate_company_for_sale),
    "construction" to ObjectPageConfig(R.layout.objectpage_construction),
    "job-aggregated" to ObjectPageConfig(R.layout.objectpage_job_aggregated),
    "job-full-time" to ObjectPageConfig(R.layout.objectpage_job_full_time),
    "job-management" to ObjectPageConfig(R.layout.objectpage_job_full_time),
    "job-part-time" to ObjectPageConfig(R.layout.objectpage_job_full_time),
    "mc" to ObjectPageConfig(R.layout.objectpage_mc),
    "mobile-home" to ObjectPageConfig(R.layout.objectpage_mobile_home),
    "realestate-business-letting" to ObjectPageConfig(R.layout.objectpage_realestate_business_letting, NeighborhoodPlugin()),
    "realestate-business-plot" to ObjectPageConfig(R.layout.objectpage_realestate_plot, NeighborhoodPlugin()),
    "realestate-business-sale" to ObjectPageConfig(R.layout.objectpage_realestate_business_sale, NeighborhoodPlugin()),
    "realestate-development" to ObjectPageConfig(R.layout.objectpage_realestate_development_legacy, NeighborhoodPlugin()),
    "realestate-development-single" to ObjectPageConfig(R.layout.objectpage_realestate_development_legacy, NeighborhoodPlugin()),
    RealestateAdType.REALESTATE_HOME.value to ObjectPageConfig(R.layout.objectpage_realestate_homes_nam2),
    RealestateAdType.REALESTATE_LEISURE_SALE.value to ObjectPageConfig(R.layout.objectpage_realestate_homes_nam2),
    RealestateAdType.REALESTATE_ABROAD_SALE.value to ObjectPageConfig(R.layout.objectpage_realestate_homes_nam2),
    "realestate-letting" to ObjectPageConfig(R.layout.objectpage_realestate_letting, NeighborhoodPlugin()),
    "realestate-letting-wanted" to ObjectPageConfig(R.layout.objectpage_realestate_letting, NeighborhoodPlugin()),
    "realestate-plot" to ObjectPageConfig(R.layout.objectpage_realestate_plot, NeighborhoodPlugin()),
    "realestate-project" to ObjectPageConfig(R.layout.objectpage_realestate_development_legacy, NeighborhoodPlugin()),
    "realestate-project-unit" to ObjectPageConfig(R.layout.objectpage_realestate_development_legacy, NeighborhoodPlugin()),
    "truck" to ObjectPageConfig(R.layout.objectpage_bus),
)

/**
 * This map is used only when showNewConstructionLayouts is true, and every entry points to the
 * same nam2 project layout with no plugins.
 */
private val newConstructionConfigMap = mapOf(
    "realestate-project" to ObjectPageConfig(R.layout.objectpage_realestate_development_project_nam2),
    "realestate-development-project" to ObjectPageConfig(R.layout.objectpage_realestate_development_project_nam2),
    "realestate-project-unit" to ObjectPageConfig(R.layout.objectpage_realestate_development_project_nam2),
    "realestate-development-project-unit" to ObjectPageConfig(R.layout.objectpage_realestate_development_project_nam2),
    "realestate-development-single" to ObjectPageConfig(R.layout.objectpage_realestate_development_project_nam2),
    "realestate-planned" to ObjectPageConfig(R.layout.objectpage_realestate_development_project_nam2),
    NyByggAdType.REALESTATE_DEVELOPMENT_PROJECT_LEISURE.value to ObjectPageConfig(R.layout.objectpage_realestate_development_project_nam2),
    NyByggAdType.REALESTATE_DEVELOPMENT_PROJECT_UNIT_LEISURE.value to ObjectPageConfig(R.layout.objectpage_realestate_development_project_nam2),
)

/**
 * Holds only leisure and abroad. Any other type, including homes, is looked up in configMap
 * while this flag decides the lookup.
 */
private val realestateLeisureAndAbroadOldConfigMap = mapOf(
    RealestateAdType.REALESTATE_LEISURE_SALE.value to ObjectPageConfig(R.layout.objectpage_realestate_leisure_sale, CombinedRealEstatePlugins()),
    RealestateAdType.REALESTATE_ABROAD_SALE.value to ObjectPageConfig(R.layout.objectpage_realestate_abroad_sale),
)

private fun configNotFoundFallback(adType: String?): ObjectPageConfig {
    // The unsupported type is logged only in debug builds; release builds fall back without a log
    // line.
    if (AppEnvironment.isDebug()) {
        Log.e("AdConfig", "Unsupported ad type: $adType")
    }
    // get passes this on unchanged, so callers receive a config built from -1 rather than null and
    // must handle that case.
    return ObjectPageConfig(-1)
}
