/*
 * Builds the request that navigates to the vehicle sales options selector. The companion factory
 * wraps an optional vehicle summary, an optional licence plate and the editor params in
 * ToVehicleSalesOptionsSelector. Each read of its arguments property writes them into a new Bundle
 * under "vehicleSummary", "licensePlate" and "params".
 */
package com.oblera.nmp.mobility.adinput

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavDirections
import java.io.Serializable
import no.fenrivex.android.domain.AdInputEditorParams

public class VehicleSalesOptionsSelectorGraphDirections private constructor() {
  public data class ToVehicleSalesOptionsSelector(
    public val vehicleSummary: String?,
    public val licensePlate: String?,
    public val params: AdInputEditorParams,
  ) : NavDirections {
    public override val actionId: Int = R.id.toVehicleSalesOptionsSelector

    public override val arguments: Bundle
      @Suppress("CAST_NEVER_SUCCEEDS", "UNCHECKED_CAST")
      get() {
        val result = Bundle()
        // Both nullable strings are written unconditionally, so their keys exist even when the
        // value is null.
        result.putString("vehicleSummary", this.vehicleSummary)
        result.putString("licensePlate", this.licensePlate)
        // The params are written after the strings. If AdInputEditorParams is neither Parcelable
        // nor Serializable, the exception is thrown here and the partly filled Bundle is never
        // returned.
        if (Parcelable::class.java.isAssignableFrom(AdInputEditorParams::class.java)) {
          result.putParcelable("params", this.params as Parcelable)
        } else if (Serializable::class.java.isAssignableFrom(AdInputEditorParams::class.java)) {
          result.putSerializable("params", this.params as Serializable)
        } else {
          throw UnsupportedOperationException("${AdInputEditorParams::class.java.name} must implement Parcelable or Serializable or must be an Enum.")
        }
        return result
      }
  }

  public companion object {
    /**
     * No defaults are provided, so callers must pass both strings explicitly, even when they are
     * null.
     */
    public fun toVehicleSalesOptionsSelector(
      vehicleSummary: String?,
      licensePlate: String?,
      params: AdInputEditorParams,
    ): NavDirections = ToVehicleSalesOptionsSelector(vehicleSummary, licensePlate, params)
  }
}
