/*
 * Converts the lookup screen's two arguments between this data class and either a Bundle or a
 * SavedStateHandle, in both directions. When writing, the market segment is stored as Parcelable
 * if its type allows that, and otherwise as Serializable. When reading, both keys must be present,
 * and only licensePlate may hold null. An unsupported segment type, a missing key or a null
 * segment throws an exception instead of falling back to a default.
 */
package no.fenrivex.adinput.ad.vehicle.vehiclelookup

import android.os.Bundle
import android.os.Parcelable
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NavArgs
import java.io.Serializable
import no.fenrivex.adinput.ad.adinputmarketselector.domain.AdInputMarketSegment

public data class AdInputVehicleLookupFragmentArgs(
  public val marketSegment: AdInputMarketSegment,
  public val licensePlate: String?
) : NavArgs {
  @Suppress("CAST_NEVER_SUCCEEDS")
  public fun toBundle(): Bundle {
    val result = Bundle()
    // The check is made on the class, not the instance, so the same branch is taken for every
    // value. If the type implements both interfaces, Parcelable wins.
    if (Parcelable::class.java.isAssignableFrom(AdInputMarketSegment::class.java)) {
      result.putParcelable("marketSegment", this.marketSegment as Parcelable)
    } else if (Serializable::class.java.isAssignableFrom(AdInputMarketSegment::class.java)) {
      result.putSerializable("marketSegment", this.marketSegment as Serializable)
    } else {
      // Reached only if AdInputMarketSegment implements neither interface. Kotlin enums implement
      // Serializable and so take the branch above.
      throw UnsupportedOperationException(AdInputMarketSegment::class.java.name +
          " must implement Parcelable or Serializable or must be an Enum.")
    }
    // A null plate is still stored under its key, so containsKey finds the key when the bundle is
    // read back.
    result.putString("licensePlate", this.licensePlate)
    return result
  }

  @Suppress("CAST_NEVER_SUCCEEDS")
  public fun toSavedStateHandle(): SavedStateHandle {
    val result = SavedStateHandle()
    if (Parcelable::class.java.isAssignableFrom(AdInputMarketSegment::class.java)) {
      result.set("marketSegment", this.marketSegment as Parcelable)
    } else if (Serializable::class.java.isAssignableFrom(AdInputMarketSegment::class.java)) {
      result.set("marketSegment", this.marketSegment as Serializable)
    } else {
      throw UnsupportedOperationException(AdInputMarketSegment::class.java.name +
          " must implement Parcelable or Serializable or must be an Enum.")
    }
    // As in toBundle, a null plate keeps its key, which fromSavedStateHandle requires.
    result.set("licensePlate", this.licensePlate)
    return result
  }

  public companion object {
    @JvmStatic
    public fun fromBundle(bundle: Bundle): AdInputVehicleLookupFragmentArgs {
      // The class loader is set before reading so the bundle can restore the segment's class.
      bundle.setClassLoader(AdInputVehicleLookupFragmentArgs::class.java.classLoader)
      val __marketSegment : AdInputMarketSegment?
      if (bundle.containsKey("marketSegment")) {
        if (Parcelable::class.java.isAssignableFrom(AdInputMarketSegment::class.java) ||
            Serializable::class.java.isAssignableFrom(AdInputMarketSegment::class.java)) {
          // If the key is present but holds null, the check just below rejects it, so a returned
          // result always has a non-null segment.
          __marketSegment = bundle.get("marketSegment") as AdInputMarketSegment?
          if (__marketSegment == null) {
            throw IllegalArgumentException("Argument \"marketSegment\" is marked as non-null but was passed a null value.")
          }
        } else {
          throw UnsupportedOperationException(AdInputMarketSegment::class.java.name +
              " must implement Parcelable or Serializable or must be an Enum.")
        }
      } else {
        // The marketSegment check runs first, so an empty Bundle throws here before licensePlate
        // is looked at.
        throw IllegalArgumentException("Required argument \"marketSegment\" is missing and does not have an android:defaultValue")
      }
      val __licensePlate : String?
      if (bundle.containsKey("licensePlate")) {
        // The value may be null, but the key must exist. A bundle from toBundle with a null plate
        // yields licensePlate = null, while a bundle without the key throws below.
        __licensePlate = bundle.getString("licensePlate")
      } else {
        throw IllegalArgumentException("Required argument \"licensePlate\" is missing and does not have an android:defaultValue")
      }
      return AdInputVehicleLookupFragmentArgs(__marketSegment, __licensePlate)
    }

    @JvmStatic
    public fun fromSavedStateHandle(savedStateHandle: SavedStateHandle):
        AdInputVehicleLookupFragmentArgs {
      // Applies the same order and rules as fromBundle: the segment key must exist and its value
      // must be non-null, then the plate key must exist but may hold null.
      val __marketSegment : AdInputMarketSegment?
      if (savedStateHandle.contains("marketSegment")) {
        if (Parcelable::class.java.isAssignableFrom(AdInputMarketSegment::class.java) ||
            Serializable::class.java.isAssignableFrom(AdInputMarketSegment::class.java)) {
          __marketSegment = savedStateHandle.get<AdInputMarketSegment?>("marketSegment")
          if (__marketSegment == null) {
            throw IllegalArgumentException("Argument \"marketSegment\" is marked as non-null but was passed a null value")
          }
        } else {
          throw UnsupportedOperationException(AdInputMarketSegment::class.java.name +
              " must implement Parcelable or Serializable or must be an Enum.")
        }
      } else {
        throw IllegalArgumentException("Required argument \"marketSegment\" is missing and does not have an android:defaultValue")
      }
      val __licensePlate : String?
      if (savedStateHandle.contains("licensePlate")) {
        __licensePlate = savedStateHandle.get<String?>("licensePlate")
      } else {
        throw IllegalArgumentException("Required argument \"licensePlate\" is missing and does not have an android:defaultValue")
      }
      return AdInputVehicleLookupFragmentArgs(__marketSegment, __licensePlate)
    }
  }
}
