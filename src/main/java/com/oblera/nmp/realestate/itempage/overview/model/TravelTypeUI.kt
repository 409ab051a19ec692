package com.oblera.nmp.realestate.itempage.overview.model

import androidx.compose.runtime.Immutable

/**
 * The travel modes a route can be shown for. [map] reads the mode names the neighborhood service
 * sends ("walk", "drive", "transit", "air", "bike"); anything else gives null.
 */
@Immutable
enum class TravelTypeUI(val value: String) {
    WALK("walk"),
    DRIVE("drive"),
    TRANSIT("transit"),
    AIR("air"),
    BIKE("bike");

    companion object {
        fun map(value: String?): TravelTypeUI? =
            entries.firstOrNull { it.value.equals(value, ignoreCase = true) }
    }
}
