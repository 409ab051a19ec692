/*
 * Pairs the map's model with the ad it was built for.
 */
package no.fenrivex.objectpage.realestate.newconstruction.map

import no.fenrivex.nam2data.Ad
import no.fenrivex.realestate.map.MapModel

data class NewConstructionMapViewModel(val mapModel: MapModel, val adViewData: Ad)
