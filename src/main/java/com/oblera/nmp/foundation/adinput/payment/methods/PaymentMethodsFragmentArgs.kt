/*
 * Carries the three navigation arguments of the payment-methods screen and converts them to and
 * from a Bundle or a SavedStateHandle under the keys "adId", "orderId" and "adType". Writers and
 * readers must use the same keys. adId and orderId are required. A missing adType falls back to
 * AdInType.UNKNOWN, but an adType key that is present with a null value is rejected. AdInType is
 * stored as Parcelable or Serializable, whichever it implements, checked in that order.
 */
package com.oblera.nmp.foundation.adinput.payment.methods

import android.os.Bundle
import android.os.Parcelable
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NavArgs
import java.io.Serializable
import no.fenrivex.android.domain.AdInType

public data class PaymentMethodsFragmentArgs(
  public val adId: Long,
  public val orderId: Long,
  public val adType: AdInType = AdInType.UNKNOWN,
) : NavArgs {
  public fun toBundle(): Bundle {
    val result = Bundle()
    result.putLong("adId", this.adId)
    result.putLong("orderId", this.orderId)
    // If AdInType implements neither interface, no adType entry is written, and reading the bundle
    // back yields UNKNOWN.
    if (Parcelable::class.java.isAssignableFrom(AdInType::class.java)) {
      result.putParcelable("adType", this.adType as Parcelable)
    } else if (Serializable::class.java.isAssignableFrom(AdInType::class.java)) {
      result.putSerializable("adType", this.adType as Serializable)
    }
    return result
  }

  public fun toSavedStateHandle(): SavedStateHandle {
    val result = SavedStateHandle()
    result.set("adId", this.adId)
    result.set("orderId", this.orderId)
    if (Parcelable::class.java.isAssignableFrom(AdInType::class.java)) {
      result.set("adType", this.adType as Parcelable)
    } else if (Serializable::class.java.isAssignableFrom(AdInType::class.java)) {
      result.set("adType", this.adType as Serializable)
    }
    return result
  }

  public companion object {
    @JvmStatic
    public fun fromBundle(bundle: Bundle): PaymentMethodsFragmentArgs {
      // Unmarshalling the Parcelable or Serializable adType needs a class loader that can see
      // AdInType.
      bundle.classLoader = PaymentMethodsFragmentArgs::class.java.classLoader
      val __adId : Long
      // getLong returns 0 for an absent key, so containsKey is what separates a missing adId from
      // a real 0.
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
        // The same capability check as in toBundle. An AdInType that is neither Parcelable nor
        // Serializable fails here instead of being read.
        if (Parcelable::class.java.isAssignableFrom(AdInType::class.java) ||
            Serializable::class.java.isAssignableFrom(AdInType::class.java)) {
          // A value of another type stored under "adType" makes this cast throw
          // ClassCastException.
          __adType = bundle.get("adType") as AdInType?
        } else {
          throw UnsupportedOperationException(AdInType::class.java.name +
              " must implement Parcelable or Serializable or must be an Enum.")
        }
        if (__adType == null) {
          throw IllegalArgumentException("Argument \"adType\" is marked as non-null but was passed a null value.")
        }
      } else {
        // The default applies only when the key is absent, for example when a caller passes only
        // adId=5 and orderId=7.
        __adType = AdInType.UNKNOWN
      }
      return PaymentMethodsFragmentArgs(__adId, __orderId, __adType)
    }

    @JvmStatic
    public fun fromSavedStateHandle(savedStateHandle: SavedStateHandle): PaymentMethodsFragmentArgs {
      val __adId : Long?
      if (savedStateHandle.contains("adId")) {
        // A SavedStateHandle can hold a null under a present key, so both presence and nullness
        // are checked before the value is boxed into a Long.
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
          // Unlike the Bundle path, there is no explicit cast here; the value is typed through the
          // declared AdInType? variable.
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
      return PaymentMethodsFragmentArgs(__adId, __orderId, __adType)
    }
  }
}
