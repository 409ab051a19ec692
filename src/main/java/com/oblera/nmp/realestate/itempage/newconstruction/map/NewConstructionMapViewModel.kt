/*
 * Pairs the map model built by the presenter with the ad it came from.
 */
package com.oblera.nmp.realestate.itempage.newconstruction.map

import no.fenrivex.nam2data.Ad
import no.fenrivex.realestate.map.MapModel

data class NewConstructionMapViewModel(
    val mapModel: MapModel,
    val adViewData: Ad,
)
