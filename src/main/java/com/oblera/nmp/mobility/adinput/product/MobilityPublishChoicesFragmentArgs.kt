/*
 * Carries the arguments of the mobility publish choices screen: the ad's id, type and revision,
 * none of which has a default. toBundle and toSavedStateHandle store them under "adId", "adType"
 * and "adRevision", and fromBundle and fromSavedStateHandle read the same keys back, throwing
 * IllegalArgumentException when any key is missing or holds null. AdInType is stored as Parcelable
 * or Serializable, whichever its class implements, and every method here throws
 * UnsupportedOperationException when it is neither.
 */
package com.oblera.nmp.mobility.adinput.product

import android.os.Bundle
import android.os.Parcelable
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NavArgs
import no.fenrivex.android.domain.AdInType
import java.io.Serializable

/**
 * With no defaults, every key must be present on reading, and a Bundle made by toBundle always
 * holds all three.
 */
data class MobilityPublishChoicesFragmentArgs(
  val adId: Long,
  val adType: AdInType,
  val adRevision: Long,
) : NavArgs {
  /**
   * The suppression covers the casts of adType to Parcelable and Serializable; at runtime each
   * cast runs only after isAssignableFrom has confirmed that the class implements that interface.
   */
  @Suppress("CAST_NEVER_SUCCEEDS")
  fun toBundle(): Bundle {
    val __result = Bundle()
    __result.putLong("adId", this.adId)
    if (Parcelable::class.java.isAssignableFrom(AdInType::class.java)) {
      __result.putParcelable("adType", this.adType as Parcelable)
    } else if (Serializable::class.java.isAssignableFrom(AdInType::class.java)) {
      __result.putSerializable("adType", this.adType as Serializable)
    } else {
      // An adType that cannot be stored fails at once rather than leave out a key that fromBundle
      // requires.
      throw UnsupportedOperationException(AdInType::class.java.name + " must implement Parcelable or Serializable or must be an Enum.")
    }
    __result.putLong("adRevision", this.adRevision)
    return __result
  }

  @Suppress("CAST_NEVER_SUCCEEDS")
  fun toSavedStateHandle(): SavedStateHandle {
    val __result = SavedStateHandle()
    __result["adId"] = this.adId
    if (Parcelable::class.java.isAssignableFrom(AdInType::class.java)) {
      __result["adType"] = this.adType as Parcelable
    } else if (Serializable::class.java.isAssignableFrom(AdInType::class.java)) {
      __result["adType"] = this.adType as Serializable
    } else {
      throw UnsupportedOperationException(AdInType::class.java.name + " must implement Parcelable or Serializable or must be an Enum.")
    }
    __result["adRevision"] = this.adRevision
    return __result
  }

  companion object {
    @JvmStatic
    fun fromBundle(bundle: Bundle): MobilityPublishChoicesFragmentArgs {
      // The class loader is set before reading, so a Parcelable AdInType can be unparcelled with a
      // loader that knows the app's classes.
      bundle.classLoader = MobilityPublishChoicesFragmentArgs::class.java.classLoader
      val __adId : Long
      if (bundle.containsKey("adId")) {
        __adId = bundle.getLong("adId")
      } else {
        throw IllegalArgumentException("Required argument \"adId\" is missing and does not have an android:defaultValue")
      }
      val __adType : AdInType?
      if (bundle.containsKey("adType")) {
        if (Parcelable::class.java.isAssignableFrom(AdInType::class.java) ||
            Serializable::class.java.isAssignableFrom(AdInType::class.java)) {
          __adType = bundle.get("adType") as AdInType?
        } else {
          throw UnsupportedOperationException(AdInType::class.java.name +
              " must implement Parcelable or Serializable or must be an Enum.")
        }
        // This null check comes after the type test, so it runs only for a key that was present;
        // an absent key throws below as missing.
        if (__adType == null) {
          throw IllegalArgumentException("Argument \"adType\" is marked as non-null but was passed a null value.")
        }
      } else {
        throw IllegalArgumentException("Required argument \"adType\" is missing and does not have an android:defaultValue")
      }
      val __adRevision : Long
      if (bundle.containsKey("adRevision")) {
        __adRevision = bundle.getLong("adRevision")
      } else {
        throw IllegalArgumentException("Required argument \"adRevision\" is missing and does not have an android:defaultValue")
      }
      // adId and adRevision are both Long, so swapping their positions would compile and still mix
      // them up.
      return MobilityPublishChoicesFragmentArgs(__adId, __adType, __adRevision)
    }

    @JvmStatic
    fun fromSavedStateHandle(savedStateHandle: SavedStateHandle): MobilityPublishChoicesFragmentArgs {
      // SavedStateHandle gives nullable values, so a present key that holds null throws instead of
      // passing as a valid id.
      val __adId : Long?
      if (savedStateHandle.contains("adId")) {
        __adId = savedStateHandle["adId"]
        if (__adId == null) {
          throw IllegalArgumentException("Argument \"adId\" of type long does not support null values")
        }
      } else {
        throw IllegalArgumentException("Required argument \"adId\" is missing and does not have an android:defaultValue")
      }
      val __adType : AdInType?
      if (savedStateHandle.contains("adType")) {
        if (Parcelable::class.java.isAssignableFrom(AdInType::class.java) ||
            Serializable::class.java.isAssignableFrom(AdInType::class.java)) {
          __adType = savedStateHandle["adType"]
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
      val __adRevision : Long?
      if (savedStateHandle.contains("adRevision")) {
        __adRevision = savedStateHandle["adRevision"]
        if (__adRevision == null) {
          throw IllegalArgumentException("Argument \"adRevision\" of type long does not support null values")
        }
      } else {
        throw IllegalArgumentException("Required argument \"adRevision\" is missing and does not have an android:defaultValue")
      }
      return MobilityPublishChoicesFragmentArgs(__adId, __adType, __adRevision)
    }
  }
}
