/*
 * Maps an ad type to a fixed category path string, with levels joined by " > ". Fifteen vehicle,
 * boat and machinery types each get their own path, and every other type gets "n/a".
 */
package com.oblera.nmp.foundation.adinput

import androidx.compose.runtime.internal.StabilityInferred
import no.fenrivex.android.domain.AdInType

@StabilityInferred(parameters = 1)
object MobilityTrackingUtils {
    /**
     * For example, CAR_USED gives "Car and caravan > Cars". MC and BOAT_MOTOR are on
     * SupportedAdTypes' list but have no branch here, so they fall to "n/a".
     */
    fun getCategory(adInType: AdInType): String = when (adInType) {
        AdInType.CAR_USED -> "Car and caravan > Cars"
        AdInType.CARAVAN -> "Car and caravan > Caravans"
        AdInType.MOBILE_HOME -> "Car and caravan > Mobile Homes"
        AdInType.MOTORCYCLE -> "MC > Motorcycles"
        AdInType.MOPED -> "MC > Scooters and mopeds"
        AdInType.ATV -> "MC > ATVs"
        AdInType.SNOWMOBILE -> "MC > Snowmobiles"
        AdInType.BOAT_SALE -> "Boat > Boats for sale"
        AdInType.BOAT_DOCK -> "Boat > Dockspot for sale/rent"
        AdInType.AGRICULTURE_THRESHER -> "Construction & Agriculture > Threshers"
        AdInType.AGRICULTURE_TOOLS -> "Construction & Agriculture > Machinery and tools"
        AdInType.AGRICULTURE_TRACTOR -> "Construction & Agriculture > Tractors"
        AdInType.BUS -> "Construction & Agriculture > Busses and minibusses"
        AdInType.CONSTRUCTION -> "Construction & Agriculture > Building and construction"
        AdInType.TRUCK -> "Construction & Agriculture > Trucks and trailers"
        else -> "n/a"
    }
}
