/*
 * Carries the one required subVertical string into the landing-page fragment and back out,
 * converting the args object to and from a Bundle or a SavedStateHandle under the same
 * "subVertical" key. Both readers throw IllegalArgumentException on a missing or null value, so
 * every instance they build holds a non-null string.
 */
package com.oblera.nmp.mobility.landingpage

import android.os.Bundle
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NavArgs

public data class MobilityLandingPageFragmentArgs(
  public val subVertical: String,
) : NavArgs {
  public fun toBundle(): Bundle {
    val result = Bundle()
    result.putString("subVertical", this.subVertical)
    return result
  }

  public fun toSavedStateHandle(): SavedStateHandle {
    val result = SavedStateHandle()
    // Uses the same key that fromSavedStateHandle reads, so the handle round-trips to an equal
    // args object.
    result.set("subVertical", this.subVertical)
    return result
  }

  public companion object {
    @JvmStatic
    public fun fromBundle(bundle: Bundle): MobilityLandingPageFragmentArgs {
      // Sets the bundle's class loader to this class's loader before any value is read.
      bundle.classLoader = MobilityLandingPageFragmentArgs::class.java.classLoader
      val __subVertical : String?
      if (bundle.containsKey("subVertical")) {
        __subVertical = bundle.getString("subVertical")
        if (__subVertical == null) {
          throw IllegalArgumentException("Argument \"subVertical\" is marked as non-null but was passed a null value.")
        }
      } else {
        throw IllegalArgumentException("Required argument \"subVertical\" is missing and does not have an android:defaultValue")
      }
      return MobilityLandingPageFragmentArgs(__subVertical)
    }

    @JvmStatic
    public fun fromSavedStateHandle(savedStateHandle: SavedStateHandle): MobilityLandingPageFragmentArgs {
      val __subVertical : String?
      if (savedStateHandle.contains("subVertical")) {
        __subVertical = savedStateHandle["subVertical"]
        if (__subVertical == null) {
          throw IllegalArgumentException("Argument \"subVertical\" is marked as non-null but was passed a null value")
        }
      } else {
        throw IllegalArgumentException("Required argument \"subVertical\" is missing and does not have an android:defaultValue")
      }
      return MobilityLandingPageFragmentArgs(__subVertical)
    }
  }
}
