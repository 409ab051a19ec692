/*
 * Resolves an ad type string to the ObjectPageConfig, a layout plus an optional plugin, used for
 * its item page. Two flag-specific maps are checked first when their flag is set, and configMap is
 * both the default and the fallback for types those maps lack. A null type, a type found in no
 * applicable map, or external letting with its disabling toggle on all end in
 * configNotFoundFallback. So get always returns a config and never null.
 */
package com.oblera.nmp.realestate.itempage

import android.util.Log

import com.oblera.nmp.realestate.itempage.plugins.CombinedRealEstatePlugins
import com.oblera.nmp.realestate.itempage.plugins.NeighborhoodPlugin

import no.fenrivex.android.AppEnvironment
import no.fenrivex.android.Feature
import no.fenrivex.android.FeatureToggles
import no.fenrivex.nam2data.NyByggAdType
import no.fenrivex.nam2data.RealestateAdType

object AdConfig {

    /**
     * Default lookup, also used for types the flag's map lacks. Several ad types share one
     * layout, and only some entries attach a NeighborhoodPlugin.
     */
    val configMap = mapOf(
        "company-for-sale" to ObjectPageConfig(R.layout.realestate_itempage_company_for_sale),
        RealestateAdType.REALESTATE_BUSINESS_LETTING.value to ObjectPageConfig(R.layout.realestate_itempage_realestate_homes_nam2),
        RealestateAdType.REALESTATE_BUSINESS_PLOT.value to ObjectPageConfig(R.layout.realestate_itempage_realestate_homes_nam2),
        RealestateAdType.REALESTATE_BUSINESS.value to ObjectPageConfig(R.layout.realestate_itempage_realestate_homes_nam2),
        "realestate-development" to ObjectPageConfig(R.layout.realestate_itempage_development_legacy, NeighborhoodPlugin()),
        "realestate-development-single" to ObjectPageConfig(R.layout.realestate_itempage_development_legacy, NeighborhoodPlugin()),
        RealestateAdType.REALESTATE_HOME.value to ObjectPageConfig(R.layout.realestate_itempage_realestate_homes_nam2),
        RealestateAdType.REALESTATE_LEISURE_SALE.value to ObjectPageConfig(R.layout.realestate_itempage_realestate_homes_nam2),
        RealestateAdType.REALESTATE_ABROAD_SALE.value to ObjectPageConfig(R.layout.realestate_itempage_realestate_homes_nam2),
        "realestate-letting" to ObjectPageConfig(R.layout.realestate_itempage_realestate_letting, NeighborhoodPlugin()),
        "realestate-letting-wanted" to ObjectPageConfig(R.layout.realestate_itempage_realestate_letting, NeighborhoodPlugin()),
        RealestateAdType.REALESTATE_LETTING_EXTERNAL.value to ObjectPageConfig(R.layout.realestate_itempage_letting_external),
        "realestate-plot" to ObjectPageConfig(R.layout.realestate_itempage_realestate_plot, NeighborhoodPlugin()),
        "realestate-project" to ObjectPageConfig(R.layout.realestate_itempage_development_legacy, NeighborhoodPlugin()),
        "realestate-project-unit" to ObjectPageConfig(R.layout.realestate_itempage_development_legacy, NeighborhoodPlugin()),
    )

    /**
     * Consulted first when showNewConstructionLayouts is true. A type missing here, such as
     * REALESTATE_HOME, gets its configMap entry.
     */
    val newConstructionConfigMap = mapOf(
        "realestate-project" to ObjectPageConfig(R.layout.realestate_itempage_realestate_development_project_nam2),
        "realestate-development-project" to ObjectPageConfig(R.layout.realestate_itempage_realestate_development_project_nam2),
        "realestate-project-unit" to ObjectPageConfig(R.layout.realestate_itempage_realestate_development_project_nam2),
        "realestate-development-project-unit" to ObjectPageConfig(R.layout.realestate_itempage_realestate_development_project_nam2),
        "realestate-development-single" to ObjectPageConfig(R.layout.realestate_itempage_realestate_development_project_nam2),
        "realestate-planned" to ObjectPageConfig(R.layout.realestate_itempage_realestate_development_project_nam2),
        NyByggAdType.REALESTATE_DEVELOPMENT_PROJECT_LEISURE.value to ObjectPageConfig(R.layout.realestate_itempage_realestate_development_project_nam2),
        NyByggAdType.REALESTATE_DEVELOPMENT_PROJECT_UNIT_LEISURE.value to ObjectPageConfig(R.layout.realestate_itempage_realestate_development_project_nam2)
    )

    /**
     * Consulted first when the old leisure/abroad flag is set. Every other type then resolves
     * through configMap.
     */
    val realestateLeisureAndAbroadOldConfigMap = mapOf(
        RealestateAdType.REALESTATE_LEISURE_SALE.value to ObjectPageConfig(R.layout.realestate_itempage_realestate_leisure_sale, CombinedRealEstatePlugins()),
        RealestateAdType.REALESTATE_ABROAD_SALE.value to ObjectPageConfig(R.layout.realestate_itempage_realestate_abroad_sale),
    )

    /**
     * The when branches are checked in order, so the new-construction flag takes precedence over
     * the old leisure/abroad flag. Either flag being set also skips the external-letting toggle
     * check. For example, "realestate-project" with showNewConstructionLayouts true gets the
     * development_project_nam2 layout, and with both flags false it gets development_legacy with a
     * NeighborhoodPlugin.
     */
    fun get(adType: String?, showNewConstructionLayouts: Boolean, showOldRealestateLeiusreAndAbroadLayout: Boolean): ObjectPageConfig {
        val config = when {
            showNewConstructionLayouts -> newConstructionConfigMap[adType] ?: configMap[adType]
            showOldRealestateLeiusreAndAbroadLayout -> realestateLeisureAndAbroadOldConfigMap[adType] ?: configMap[adType]
            // This branch is only reached when both flags are false. With the toggle on, external
            // letting ads go to the fallback even though configMap has an entry for them.
            adType == RealestateAdType.REALESTATE_LETTING_EXTERNAL.value && FeatureToggles.supports(Feature.REALESTATE_LETTING_EXTERNAL_DISABLED) -> configNotFoundFallback(adType)
            else -> configMap[adType]
        }
        // Covers a null from any map branch, including a null adType, which matches no key.
        return config ?: configNotFoundFallback(adType)
    }

    /**
     * This is public, so callers can produce the unsupported-type result directly. Outside debug
     * builds it has no side effect.
     */
    fun configNotFoundFallback(adType: String?): ObjectPageConfig {
        // Logging only happens in debug builds, so release builds return the fallback silently.
        if (AppEnvironment.isDebug()) {
            Log.e("AdConfig", "Unsupported ad type: $adType")
        }
        // Returns a fresh ObjectPageConfig(-1) with no plugin argument, whatever adType is.
        return ObjectPageConfig(-1)
    }

}
