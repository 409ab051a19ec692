/*
 * Immutable set of travel details, one per mode; a null entry means no data.
 */
package com.oblera.nmp.realestate.itempage.overview.model

import androidx.compose.runtime.Immutable

@Immutable
data class TravelUI(
  val walk: PoiTravelUI?,
  val drive: PoiTravelUI?,
  val air: PoiTravelUI?,
  val transit: PoiTravelUI?,
  val bike: PoiTravelUI?,
) {
  /**
   * The empty companion gives extension members such as optics a receiver to attach to.
   */
  companion object
}
