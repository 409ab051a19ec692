/*
 * Carries the confirmation screen's arguments (ad id, order id and ad type) in and out of a Bundle
 * or a SavedStateHandle under the keys adId, orderId and adType. The write methods and the
 * companion's read methods use the same keys, so an instance written by toBundle reads back equal
 * through fromBundle, and likewise for the handle pair. adType is optional with UNKNOWN as its
 * default, while both ids must be present or reading throws IllegalArgumentException.
 */
package com.oblera.nmp.foundation.adinput.confirmation

import android.os.Bundle
import android.os.Parcelable
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NavArgs
import java.io.Serializable
import no.fenrivex.android.domain.AdInType

public data class AdInputConfirmationFragmentArgs(
  public val adId: Long,
  public val orderId: Long,
  public val adType: AdInType = AdInType.UNKNOWN,
) : NavArgs {
  public fun toBundle(): Bundle {
    val result = Bundle()
    // adType is stored as Parcelable when AdInType implements it, else as Serializable; these
    // checks test the class, not the value.
    if (Parcelable::class.java.isAssignableFrom(AdInType::class.java)) {
      result.putParcelable("adType", this.adType as Parcelable)
    } else if (Serializable::class.java.isAssignableFrom(AdInType::class.java)) {
      result.putSerializable("adType", this.adType as Serializable)
    }
    result.putLong("adId", this.adId)
    result.putLong("orderId", this.orderId)
    return result
  }

  public fun toSavedStateHandle(): SavedStateHandle {
    val result = SavedStateHandle()
    if (Parcelable::class.java.isAssignableFrom(AdInType::class.java)) {
      result.set("adType", this.adType as Parcelable)
    } else if (Serializable::class.java.isAssignableFrom(AdInType::class.java)) {
      result.set("adType", this.adType as Serializable)
    }
    result.set("adId", this.adId)
    result.set("orderId", this.orderId)
    return result
  }

  public companion object {
    @JvmStatic
    public fun fromBundle(bundle: Bundle): AdInputConfirmationFragmentArgs {
      // Sets this class's loader on the bundle so a Parcelable adType can be unmarshalled.
      bundle.setClassLoader(AdInputConfirmationFragmentArgs::class.java.classLoader)
      val __adType : AdInType?
      if (bundle.containsKey("adType")) {
        if (Parcelable::class.java.isAssignableFrom(AdInType::class.java) ||
            Serializable::class.java.isAssignableFrom(AdInType::class.java)) {
          __adType = bundle.get("adType") as AdInType?
          if (__adType == null) {
            throw IllegalArgumentException("Argument \"adType\" is marked as non-null but was passed a null value.")
          }
        } else {
          throw UnsupportedOperationException(AdInType::class.java.name +
              " must implement Parcelable or Serializable or must be an Enum.")
        }
      } else {
        __adType = AdInType.UNKNOWN
      }
      if (!bundle.containsKey("adId")) {
        throw IllegalArgumentException("Required argument \"adId\" is missing and does not have an android:defaultValue")
      }
      val __adId : Long
      // getLong is read only after the key check, since it would give 0 for a missing key.
      __adId = bundle.getLong("adId")
      if (!bundle.containsKey("orderId")) {
        throw IllegalArgumentException("Required argument \"orderId\" is missing and does not have an android:defaultValue")
      }
      val __orderId : Long
      __orderId = bundle.getLong("orderId")
      return AdInputConfirmationFragmentArgs(__adId, __orderId, __adType)
    }

    /**
     * Same rules as fromBundle, read from a SavedStateHandle with no class loader step.
     */
    @JvmStatic
    public fun fromSavedStateHandle(savedStateHandle: SavedStateHandle):
        AdInputConfirmationFragmentArgs {
      val __adType : AdInType?
      if (savedStateHandle.contains("adType")) {
        if (Parcelable::class.java.isAssignableFrom(AdInType::class.java) ||
            Serializable::class.java.isAssignableFrom(AdInType::class.java)) {
          __adType = savedStateHandle.get<AdInType?>("adType")
          if (__adType == null) {
            throw IllegalArgumentException("Argument \"adType\" is marked as non-null but was passed a null value")
          }
        } else {
          throw UnsupportedOperationException(AdInType::class.java.name +
              " must implement Parcelable or Serializable or must be an Enum.")
        }
      } else {
        __adType = AdInType.UNKNOWN
      }
      if (!savedStateHandle.contains("adId")) {
        throw IllegalArgumentException("Required argument \"adId\" is missing and does not have an android:defaultValue")
      }
      // Unlike a Bundle, the handle can hold null under a present key, so each id is checked
      // twice: key first, then value.
      val __adId : Long?
      __adId = savedStateHandle.get<Long>("adId")
      if (__adId == null) {
        throw IllegalArgumentException("Argument \"adId\" of type long does not support null values")
      }
      if (!savedStateHandle.contains("orderId")) {
        throw IllegalArgumentException("Required argument \"orderId\" is missing and does not have an android:defaultValue")
      }
      val __orderId : Long?
      __orderId = savedStateHandle.get<Long>("orderId")
      if (__orderId == null) {
        throw IllegalArgumentException("Argument \"orderId\" of type long does not support null values")
      }
      return AdInputConfirmationFragmentArgs(__adId, __orderId, __adType)
    }
  }
}
