/*
 * Maps ad types to verticals and keeps one vertical's navigation module loaded in Koin at a time.
 * loadVerticalNavigationModule looks up the module before it changes Koin, so an unsupported
 * vertical throws while the current modules stay loaded. It then unloads all three vertical
 * modules and loads the chosen one, so switching verticals replaces the earlier navigation
 * definitions.
 */
package com.oblera.nmp.foundation.adinput.entrypoints

import com.oblera.nmp.foundation.shared.utils.Vertical
import com.oblera.nmp.mobility.adinput.navigation.mobilityAdInputNavigationModule
import com.oblera.nmp.realestate.adinput.navigation.realEstateAdInputNavigationModule
import no.fenrivex.android.domain.AdInType
import no.fenrivex.recommerce.adinput.recommerceAdInputNavigationModule
import org.koin.core.context.loadKoinModules
import org.koin.core.context.unloadKoinModules
import org.koin.core.module.Module

/**
 * Navigation modules of each vertical.
 * All of them are unloaded before a new one is loaded.
 */
private val verticalNavigationModules: List<Module> =
    listOf(
        recommerceAdInputNavigationModule,
        mobilityAdInputNavigationModule,
        realEstateAdInputNavigationModule,
    )

/**
 * Loads the correct vertical navigation module for the given vertical.
 * All vertical navigation modules are unloaded first, so only the one for the given vertical stays loaded.
 */
fun loadVerticalNavigationModule(vertical: Vertical) {
    // Looking up first means JOBS or UNSUPPORTED raise an IllegalStateException before anything is
    // unloaded.
    val navigationModuleForVertical = getNavigationModuleForVertical(vertical)
    // The whole list is unloaded, not only the last loaded module. Loading MOBILITY twice in a row
    // therefore still leaves a single mobility module loaded.
    unloadKoinModules(verticalNavigationModules)
    loadKoinModules(navigationModuleForVertical)
}

fun getNavigationModuleForVertical(vertical: Vertical): Module {
    return when (vertical) {
        Vertical.RECOMMERCE -> recommerceAdInputNavigationModule
        Vertical.MOBILITY -> mobilityAdInputNavigationModule
        Vertical.REALESTATE -> realEstateAdInputNavigationModule
        // error throws IllegalStateException with this message, because JOBS and UNSUPPORTED have
        // no navigation module.
        Vertical.JOBS -> error("Jobs is not supported.")
        Vertical.UNSUPPORTED -> error("Unsupported vertical")
    }
}

/**
 * The when has no else branch, so every AdInType value must be listed here for the code to
 * compile.
 */
fun AdInType.toVertical(): Vertical {
    return when (this) {
        AdInType.BAP,
        AdInType.BAP_GIFT_OFFER,
        AdInType.BAP_GIFT_WISH,
        AdInType.BAP_CRISIS_OFFER,
        AdInType.BAP_CRISIS_WISH,
        AdInType.RECOMMERCE,
        -> Vertical.RECOMMERCE

        AdInType.CAR_USED,
        AdInType.CAR_LEASING,
        AdInType.CARAVAN,
        AdInType.MOBILE_HOME,
        AdInType.MC,
        AdInType.MOTORCYCLE,
        AdInType.MOPED,
        AdInType.ATV,
        AdInType.SNOWMOBILE,
        AdInType.BOAT_SALE,
        AdInType.BOAT_DOCK,
        AdInType.BOAT_MOTOR,
        AdInType.AGRICULTURE_THRESHER,
        AdInType.AGRICULTURE_TOOLS,
        AdInType.AGRICULTURE_TRACTOR,
        AdInType.BUS,
        AdInType.CONSTRUCTION,
        AdInType.TRUCK,
        -> Vertical.MOBILITY

        AdInType.REALESTATE_LETTING,
        AdInType.REALESTATE_LETTING_EXTERNAL,
        AdInType.REALESTATE_SIMPLE_LETTING,
        -> Vertical.REALESTATE

        // UNKNOWN maps to UNSUPPORTED, so passing AdInType.UNKNOWN.toVertical() to
        // loadVerticalNavigationModule throws.
        AdInType.UNKNOWN -> Vertical.UNSUPPORTED
    }
}
