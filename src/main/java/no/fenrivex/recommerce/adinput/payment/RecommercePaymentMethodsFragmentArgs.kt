/*
 * Holds the payment methods screen's arguments and converts them to and from a Bundle and a
 * SavedStateHandle. adId and orderId are required. adType falls back to UNKNOWN only when its key
 * is absent; a key that is present but holds null is rejected. Each to* method writes the keys its
 * from* counterpart reads, so a round trip returns an equal object as long as AdInType is
 * Parcelable or Serializable.
 */
package no.fenrivex.recommerce.adinput.payment

import android.os.Bundle
import android.os.Parcelable
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NavArgs
import java.io.Serializable
import no.fenrivex.android.domain.AdInType

public data class RecommercePaymentMethodsFragmentArgs(
  public val adId: Long,
  public val orderId: Long,
  public val adType: AdInType = AdInType.UNKNOWN
) : NavArgs {
  /**
   * The casts run only after the isAssignableFrom check has confirmed at runtime that AdInType
   * implements the interface.
   */
  @Suppress("CAST_NEVER_SUCCEEDS")
  public fun toBundle(): Bundle {
    val result = Bundle()
    result.putLong("adId", this.adId)
    result.putLong("orderId", this.orderId)
    // Parcelable is used when AdInType implements it; otherwise Serializable is used. If AdInType
    // implements neither, adType is left out, and fromBundle later returns UNKNOWN for it.
    if (Parcelable::class.java.isAssignableFrom(AdInType::class.java)) {
      result.putParcelable("adType", this.adType as Parcelable)
    } else if (Serializable::class.java.isAssignableFrom(AdInType::class.java)) {
      result.putSerializable("adType", this.adType as Serializable)
    }
    return result
  }

  @Suppress("CAST_NEVER_SUCCEEDS")
  public fun toSavedStateHandle(): SavedStateHandle {
    val result = SavedStateHandle()
    result["adId"] = this.adId
    result["orderId"] = this.orderId
    if (Parcelable::class.java.isAssignableFrom(AdInType::class.java)) {
      result["adType"] = this.adType as Parcelable
    } else if (Serializable::class.java.isAssignableFrom(AdInType::class.java)) {
      result["adType"] = this.adType as Serializable
    }
    return result
  }

  public companion object {
    @JvmStatic
    @Suppress("DEPRECATION")
    public fun fromBundle(bundle: Bundle): RecommercePaymentMethodsFragmentArgs {
      // Set before any read so that the bundle can rebuild the stored AdInType with this class's
      // loader.
      bundle.setClassLoader(RecommercePaymentMethodsFragmentArgs::class.java.classLoader)
      val __adId : Long
      // Presence is checked first because getLong returns 0 for a missing key. Here a missing key
      // throws instead of reading as 0.
      if (bundle.containsKey("adId")) {
        __adId = bundle.getLong("adId")
      } else {
        throw IllegalArgumentException("Required argument \"adId\" is missing and does not have an android:defaultValue")
      }
      val __orderId : Long
      if (bundle.containsKey("orderId")) {
        __orderId = bundle.getLong("orderId")
      } else {
        throw IllegalArgumentException("Required argument \"orderId\" is missing and does not have an android:defaultValue")
      }
      val __adType : AdInType?
      if (bundle.containsKey("adType")) {
        if (Parcelable::class.java.isAssignableFrom(AdInType::class.java) ||
            Serializable::class.java.isAssignableFrom(AdInType::class.java)) {
          // A stored value of another type fails this cast with a ClassCastException.
          __adType = bundle.get("adType") as AdInType?
        } else {
          throw UnsupportedOperationException(AdInType::class.java.name +
              " must implement Parcelable or Serializable or must be an Enum.")
        }
        // Only a key that is present with a null value reaches this check; an absent key takes the
        // default below.
        if (__adType == null) {
          throw IllegalArgumentException("Argument \"adType\" is marked as non-null but was passed a null value.")
        }
      } else {
        __adType = AdInType.UNKNOWN
      }
      return RecommercePaymentMethodsFragmentArgs(__adId, __orderId, __adType)
    }

    @JvmStatic
    public fun fromSavedStateHandle(savedStateHandle: SavedStateHandle):
        RecommercePaymentMethodsFragmentArgs {
      val __adId : Long?
      if (savedStateHandle.contains("adId")) {
        // Unlike a Bundle, a SavedStateHandle can hold null under a long key, so each id also gets
        // its own null check.
        __adId = savedStateHandle["adId"]
        if (__adId == null) {
          throw IllegalArgumentException("Argument \"adId\" of type long does not support null values")
        }
      } else {
        throw IllegalArgumentException("Required argument \"adId\" is missing and does not have an android:defaultValue")
      }
      val __orderId : Long?
      if (savedStateHandle.contains("orderId")) {
        __orderId = savedStateHandle["orderId"]
        if (__orderId == null) {
          throw IllegalArgumentException("Argument \"orderId\" of type long does not support null values")
        }
      } else {
        throw IllegalArgumentException("Required argument \"orderId\" is missing and does not have an android:defaultValue")
      }
      val __adType : AdInType?
      if (savedStateHandle.contains("adType")) {
        if (Parcelable::class.java.isAssignableFrom(AdInType::class.java) ||
            Serializable::class.java.isAssignableFrom(AdInType::class.java)) {
          // The same rules as in fromBundle apply: an absent key means UNKNOWN and a present null
          // throws.
          __adType = savedStateHandle["adType"]
        } else {
          throw UnsupportedOperationException(AdInType::class.java.name +
              " must implement Parcelable or Serializable or must be an Enum.")
        }
        if (__adType == null) {
          throw IllegalArgumentException("Argument \"adType\" is marked as non-null but was passed a null value")
        }
      } else {
        __adType = AdInType.UNKNOWN
      }
      return RecommercePaymentMethodsFragmentArgs(__adId, __orderId, __adType)
    }
  }
}
