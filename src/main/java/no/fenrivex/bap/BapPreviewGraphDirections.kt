/*
 * Builds the navigation action that opens a point-of-interest map, carrying map position, labels
 * and category strings as arguments. Callers use the companion factory, which returns the data
 * class typed only as NavDirections, and the navigation controller reads actionId and arguments
 * from it.
 */
package no.fenrivex.bap

import android.os.Bundle
import androidx.compose.runtime.internal.StabilityInferred
import androidx.navigation.NavDirections

@StabilityInferred(parameters = 1)
class BapPreviewGraphDirections private constructor() {
  public data class ToPoiMap(
    public val zoomLevel: Int,
    public val latitude: Float,
    public val longitude: Float,
    public val address: String?,
    public val adTitle: String?,
    public val showPin: Boolean,
    public val vertical: String,
    public val subVertical: String? = null
  ) : NavDirections {
    public override val actionId: Int = R.id.toPoiMap

    /**
     * Each read builds a new Bundle keyed by the property names. A null address, adTitle or
     * subVertical is still stored as a null string entry, so every key is always present.
     */
    public override val arguments: Bundle
      get() {
        val result = Bundle()
        result.putInt("zoomLevel", this.zoomLevel)
        result.putFloat("latitude", this.latitude)
        result.putFloat("longitude", this.longitude)
        result.putString("address", this.address)
        result.putString("adTitle", this.adTitle)
        result.putBoolean("showPin", this.showPin)
        result.putString("vertical", this.vertical)
        result.putString("subVertical", this.subVertical)
        return result
      }
  }

  public companion object {
    public fun toPoiMap(
      zoomLevel: Int,
      latitude: Float,
      longitude: Float,
      address: String?,
      adTitle: String?,
      showPin: Boolean,
      vertical: String,
      subVertical: String? = null
    ): NavDirections = ToPoiMap(zoomLevel, latitude, longitude, address, adTitle, showPin,
        vertical, subVertical)
  }
}
