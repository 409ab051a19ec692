package com.oblera.nmp.realestate.itempage.screens.model

import androidx.compose.runtime.Immutable
import java.math.BigInteger

/**
 * A position on the map. [fallbackImage] is a static map picture shown when no map can be drawn;
 * [mapObject] is the map's own description of the spot, when the ad has one.
 */
@Immutable
data class CoordinateUI(
    val latitude: Double,
    val longitude: Double,
    val accuracy: BigInteger?,
    val fallbackImage: String?,
    val mapObject: String?,
)
