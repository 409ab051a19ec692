/*
 * Holds the ad id, order id, ad type and card payment config that open the payment web screen, and
 * converts them to and from a Bundle and a SavedStateHandle. Both directions use the same four
 * string keys. When writing, the code checks whether each declared class implements Parcelable or
 * Serializable and stores the value that way; if a class implements neither, it throws
 * UnsupportedOperationException. Reading requires all four keys to be present and non-null, since
 * none has a default, and throws IllegalArgumentException otherwise. toBundle pairs with
 * fromBundle, and toSavedStateHandle with fromSavedStateHandle.
 */
package com.oblera.nmp.foundation.adinput.payment.web

import android.os.Bundle
import android.os.Parcelable
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NavArgs
import com.oblera.nmp.foundation.adinput.payment.model.CreditCardPaymentConfig
import java.io.Serializable
import no.fenrivex.android.domain.AdInType

/**
 * Every property is required and has no default, so a Bundle or handle missing any one of them
 * cannot be turned back into an instance.
 */
public data class PaymentWebFragmentArgs(
  public val adId: Long,
  public val orderId: Long,
  public val adType: AdInType,
  public val config: CreditCardPaymentConfig,
) : NavArgs {
  /**
   * The keys written here must match the ones read in fromBundle; renaming one on only one side
   * makes fromBundle throw for a missing argument.
   */
  public fun toBundle(): Bundle {
    val result = Bundle()
    result.putLong("adId", this.adId)
    result.putLong("orderId", this.orderId)
    // The check looks at the declared class, not at the runtime value, so the same branch runs for
    // every instance. Parcelable is tested first, so a type that implements both is stored as
    // Parcelable.
    if (Parcelable::class.java.isAssignableFrom(AdInType::class.java)) {
      result.putParcelable("adType", this.adType as Parcelable)
    } else if (Serializable::class.java.isAssignableFrom(AdInType::class.java)) {
      result.putSerializable("adType", this.adType as Serializable)
    } else {
      // The message mentions Enum because Kotlin enums are Serializable and therefore take the
      // branch above.
      throw UnsupportedOperationException(AdInType::class.java.getName() +
          " must implement Parcelable or Serializable or must be an Enum.")
    }
    // Uses the same rule as adType: Parcelable first, then Serializable, otherwise it throws.
    if (Parcelable::class.java.isAssignableFrom(CreditCardPaymentConfig::class.java)) {
      result.putParcelable("config", this.config as Parcelable)
    } else if (Serializable::class.java.isAssignableFrom(CreditCardPaymentConfig::class.java)) {
      result.putSerializable("config", this.config as Serializable)
    } else {
      throw UnsupportedOperationException(CreditCardPaymentConfig::class.java.getName() +
          " must implement Parcelable or Serializable or must be an Enum.")
    }
    return result
  }

  /**
   * Writes the same keys as toBundle. The longs are boxed into the handle, which is why
   * fromSavedStateHandle reads them as Long? and checks them for null.
   */
  public fun toSavedStateHandle(): SavedStateHandle {
    val result = SavedStateHandle()
    result.set("adId", this.adId)
    result.set("orderId", this.orderId)
    if (Parcelable::class.java.isAssignableFrom(AdInType::class.java)) {
      result.set("adType", this.adType as Parcelable)
    } else if (Serializable::class.java.isAssignableFrom(AdInType::class.java)) {
      result.set("adType", this.adType as Serializable)
    } else {
      throw UnsupportedOperationException(AdInType::class.java.getName() +
          " must implement Parcelable or Serializable or must be an Enum.")
    }
    if (Parcelable::class.java.isAssignableFrom(CreditCardPaymentConfig::class.java)) {
      result.set("config", this.config as Parcelable)
    } else if (Serializable::class.java.isAssignableFrom(CreditCardPaymentConfig::class.java)) {
      result.set("config", this.config as Serializable)
    } else {
      throw UnsupportedOperationException(CreditCardPaymentConfig::class.java.getName() +
          " must implement Parcelable or Serializable or must be an Enum.")
    }
    return result
  }

  public companion object {
    @JvmStatic
    public fun fromBundle(bundle: Bundle): PaymentWebFragmentArgs {
      // Setting this class loader before any read lets the Bundle unparcel the custom adType and
      // config classes when it was restored from a parcel; without it, reading them can fail with
      // ClassNotFoundException.
      bundle.setClassLoader(PaymentWebFragmentArgs::class.java.getClassLoader())
      val __adId : Long
      // containsKey is checked because getLong returns 0 for a missing key, which would look the
      // same as a real id of 0.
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
          // bundle.get returns an untyped value. The nullable cast lets a null through to the
          // check below, but a non-null value of another type throws ClassCastException.
          __adType = bundle.get("adType") as AdInType?
        } else {
          throw UnsupportedOperationException(AdInType::class.java.getName() +
              " must implement Parcelable or Serializable or must be an Enum.")
        }
        // This catches a key that is present but mapped to null, which the containsKey test above
        // lets through.
        if (__adType == null) {
          throw IllegalArgumentException("Argument \"adType\" is marked as non-null but was passed a null value.")
        }
      } else {
        throw IllegalArgumentException("Required argument \"adType\" is missing and does not have an android:defaultValue")
      }
      val __config : CreditCardPaymentConfig?
      if (bundle.containsKey("config")) {
        if (Parcelable::class.java.isAssignableFrom(CreditCardPaymentConfig::class.java) ||
            Serializable::class.java.isAssignableFrom(CreditCardPaymentConfig::class.java)) {
          // Same as adType: a null value is passed to the check below, and a value of the wrong
          // type throws ClassCastException.
          __config = bundle.get("config") as CreditCardPaymentConfig?
        } else {
          throw UnsupportedOperationException(CreditCardPaymentConfig::class.java.getName() +
              " must implement Parcelable or Serializable or must be an Enum.")
        }
        if (__config == null) {
          throw IllegalArgumentException("Argument \"config\" is marked as non-null but was passed a null value.")
        }
      } else {
        throw IllegalArgumentException("Required argument \"config\" is missing and does not have an android:defaultValue")
      }
      return PaymentWebFragmentArgs(__adId, __orderId, __adType, __config)
    }

    @JvmStatic
    public fun fromSavedStateHandle(savedStateHandle: SavedStateHandle): PaymentWebFragmentArgs {
      // The handle can hold a key mapped to null, so the value is read as Long?. A null value is
      // rejected rather than turned into 0.
      val __adId : Long?
      if (savedStateHandle.contains("adId")) {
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
          // The indexed get is typed by the variable it is assigned to, so the value comes back as
          // AdInType? with no lookup by class.
          __adType = savedStateHandle["adType"]
        } else {
          throw UnsupportedOperationException(AdInType::class.java.getName() +
              " must implement Parcelable or Serializable or must be an Enum.")
        }
        if (__adType == null) {
          throw IllegalArgumentException("Argument \"adType\" is marked as non-null but was passed a null value")
        }
      } else {
        throw IllegalArgumentException("Required argument \"adType\" is missing and does not have an android:defaultValue")
      }
      val __config : CreditCardPaymentConfig?
      if (savedStateHandle.contains("config")) {
        if (Parcelable::class.java.isAssignableFrom(CreditCardPaymentConfig::class.java) ||
            Serializable::class.java.isAssignableFrom(CreditCardPaymentConfig::class.java)) {
          __config = savedStateHandle["config"]
        } else {
          throw UnsupportedOperationException(CreditCardPaymentConfig::class.java.getName() +
              " must implement Parcelable or Serializable or must be an Enum.")
        }
        if (__config == null) {
          throw IllegalArgumentException("Argument \"config\" is marked as non-null but was passed a null value")
        }
      } else {
        throw IllegalArgumentException("Required argument \"config\" is missing and does not have an android:defaultValue")
      }
      // This point is reached only after all four values passed their presence and null checks, so
      // the non-null constructor is safe to call.
      return PaymentWebFragmentArgs(__adId, __orderId, __adType, __config)
    }
  }
}
