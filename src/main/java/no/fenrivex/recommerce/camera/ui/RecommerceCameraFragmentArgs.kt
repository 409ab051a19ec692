/*
 * Holds the ad type and an optional ad id for the camera screen, and converts them to and from a
 * Bundle or a SavedStateHandle under the keys "adType" and "adId". When writing, the ad type is
 * stored as Parcelable if possible, otherwise as Serializable, and anything else throws. When
 * reading, "adType" must be present and non-null, while a missing "adId" falls back to -1. The
 * writers and readers must use the same keys to round-trip.
 */
package no.fenrivex.recommerce.camera.ui

import android.os.Bundle
import android.os.Parcelable
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NavArgs
import java.io.Serializable
import no.fenrivex.android.domain.AdInType

data class RecommerceCameraFragmentArgs(
  val adType: AdInType,
  val adId: Long = -1L,
) : NavArgs {
  @Suppress("CAST_NEVER_SUCCEEDS")
  public fun toBundle(): Bundle {
    val result = Bundle()
    // The check is made on the declared class, not on the value, so every instance takes the same
    // branch. If AdInType implements both interfaces, Parcelable wins.
    if (Parcelable::class.java.isAssignableFrom(AdInType::class.java)) {
      result.putParcelable("adType", this.adType as Parcelable)
    } else if (Serializable::class.java.isAssignableFrom(AdInType::class.java)) {
      result.putSerializable("adType", this.adType as Serializable)
    } else {
      throw UnsupportedOperationException(AdInType::class.java.name +
          " must implement Parcelable or Serializable or must be an Enum.")
    }
    // adId is written even when it is -1, so a reader always finds the key.
    result.putLong("adId", this.adId)
    return result
  }

  @Suppress("CAST_NEVER_SUCCEEDS")
  public fun toSavedStateHandle(): SavedStateHandle {
    val result = SavedStateHandle()
    // Uses the same branch order as toBundle, so both containers hold the ad type in the same
    // form.
    if (Parcelable::class.java.isAssignableFrom(AdInType::class.java)) {
      result.set("adType", this.adType as Parcelable)
    } else if (Serializable::class.java.isAssignableFrom(AdInType::class.java)) {
      result.set("adType", this.adType as Serializable)
    } else {
      throw UnsupportedOperationException(AdInType::class.java.name +
          " must implement Parcelable or Serializable or must be an Enum.")
    }
    result.set("adId", this.adId)
    return result
  }

  public companion object {
    @JvmStatic
    @Suppress("DEPRECATION")
    public fun fromBundle(bundle: Bundle): RecommerceCameraFragmentArgs {
      // Sets the class loader so the stored ad type can be unmarshalled with this module's
      // classes.
      bundle.classLoader = RecommerceCameraFragmentArgs::class.java.classLoader
      val __adType : AdInType?
      if (bundle.containsKey("adType")) {
        if (Parcelable::class.java.isAssignableFrom(AdInType::class.java) ||
            Serializable::class.java.isAssignableFrom(AdInType::class.java)) {
          // Reads with the untyped get and then casts, so a value of another type under "adType"
          // fails here with a ClassCastException.
          __adType = bundle.get("adType") as AdInType?
        } else {
          throw UnsupportedOperationException(AdInType::class.java.name +
              " must implement Parcelable or Serializable or must be an Enum.")
        }
        // A key that is present but holds null is rejected separately from a missing key, which is
        // handled below.
        if (__adType == null) {
          throw IllegalArgumentException("Argument \"adType\" is marked as non-null but was passed a null value.")
        }
      } else {
        throw IllegalArgumentException("Required argument \"adType\" is missing and does not have an android:defaultValue")
      }
      val __adId : Long
      if (bundle.containsKey("adId")) {
        __adId = bundle.getLong("adId")
      } else {
        __adId = -1L
      }
      return RecommerceCameraFragmentArgs(__adType, __adId)
    }

    @JvmStatic
    @Suppress("DEPRECATION")
    public fun fromSavedStateHandle(savedStateHandle: SavedStateHandle):
        RecommerceCameraFragmentArgs {
      val __adType : AdInType?
      if (savedStateHandle.contains("adType")) {
        if (Parcelable::class.java.isAssignableFrom(AdInType::class.java) ||
            Serializable::class.java.isAssignableFrom(AdInType::class.java)) {
          // A value stored under "adType" that is not an AdInType is not caught at this get. It
          // fails later, when the value is used.
          __adType = savedStateHandle.get<AdInType?>("adType")
        } else {
          throw UnsupportedOperationException(AdInType::class.java.name +
              " must implement Parcelable or Serializable or must be an Enum.")
        }
        if (__adType == null) {
          throw IllegalArgumentException("Argument \"adType\" is marked as non-null but was passed a null value")
        }
      } else {
        throw IllegalArgumentException("Required argument \"adType\" is missing and does not have an android:defaultValue")
      }
      // Nullable because SavedStateHandle hands back a boxed value. A present key holding null is
      // rejected rather than defaulted.
      val __adId : Long?
      if (savedStateHandle.contains("adId")) {
        __adId = savedStateHandle["adId"]
        if (__adId == null) {
          throw IllegalArgumentException("Argument \"adId\" of type long does not support null values")
        }
      } else {
        __adId = -1L
      }
      return RecommerceCameraFragmentArgs(__adType, __adId)
    }
  }
}
