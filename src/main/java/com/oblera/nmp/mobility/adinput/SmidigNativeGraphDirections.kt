/*
 * Builds the request that navigates to the Smidig input screen with a SmidigArgs value and an
 * optional screen id. The companion factory creates ToAdInputSmidig, and each read of its
 * arguments property packs both values into a new Bundle.
 */
package com.oblera.nmp.mobility.adinput

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavDirections
import com.oblera.nmp.mobility.adinput.smidig.consent.SmidigArgs
import java.io.Serializable

public class SmidigNativeGraphDirections private constructor() {
  public data class ToAdInputSmidig(
    public val smidigArgs: SmidigArgs,
    public val smidigScreenId: String?,
  ) : NavDirections {
    public override val actionId: Int = R.id.toAdInputSmidig

    public override val arguments: Bundle
      @Suppress("CAST_NEVER_SUCCEEDS", "UNCHECKED_CAST")
      get() {
        val result = Bundle()
        // The Parcelable or Serializable check is made on the SmidigArgs class, not on the
        // instance, so the outcome is the same on every call. A class implementing neither makes
        // every read of arguments throw UnsupportedOperationException.
        if (Parcelable::class.java.isAssignableFrom(SmidigArgs::class.java)) {
          result.putParcelable("smidigArgs", this.smidigArgs as Parcelable)
        } else if (Serializable::class.java.isAssignableFrom(SmidigArgs::class.java)) {
          result.putSerializable("smidigArgs", this.smidigArgs as Serializable)
        } else {
          throw UnsupportedOperationException("${SmidigArgs::class.java.name} must implement Parcelable or Serializable or must be an Enum.")
        }
        // A null smidigScreenId is still written, so the key is present with a null value.
        result.putString("smidigScreenId", this.smidigScreenId)
        return result
      }
  }

  public companion object {
    public fun toAdInputSmidig(
      smidigArgs: SmidigArgs,
      smidigScreenId: String?,
    ): NavDirections = ToAdInputSmidig(smidigArgs, smidigScreenId)
  }
}
