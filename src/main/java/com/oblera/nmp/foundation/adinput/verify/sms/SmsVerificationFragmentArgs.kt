/*
 * Carries the two required navigation arguments for SmsVerificationFragment and converts them to
 * and from a Bundle or a SavedStateHandle. The keys are "paymentParams" and "paymentMethod". Each
 * conversion checks at runtime, via isAssignableFrom on the declared class, whether it is
 * Parcelable or Serializable, and throws UnsupportedOperationException when it is neither. Reading
 * back requires both keys to be present with non-null values and throws IllegalArgumentException
 * otherwise. This lets toBundle pair with fromBundle, and toSavedStateHandle with
 * fromSavedStateHandle, over the same data class.
 */
package com.oblera.nmp.foundation.adinput.verify.sms

import android.os.Bundle
import android.os.Parcelable
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NavArgs
import com.oblera.nmp.foundation.adinput.payment.model.PaymentMethod
import com.oblera.nmp.foundation.adinput.payment.model.PaymentParams
import java.io.Serializable

public data class SmsVerificationFragmentArgs(
  public val paymentParams: PaymentParams,
  public val paymentMethod: PaymentMethod
) : NavArgs {
  public fun toBundle(): Bundle {
    val result = Bundle()
    // Parcelable is tested first, so a class implementing both interfaces is stored with
    // putParcelable; the test looks at the declared class PaymentParams, not at the runtime value.
    if (Parcelable::class.java.isAssignableFrom(PaymentParams::class.java)) {
      result.putParcelable("paymentParams", this.paymentParams as Parcelable)
    } else if (Serializable::class.java.isAssignableFrom(PaymentParams::class.java)) {
      result.putSerializable("paymentParams", this.paymentParams as Serializable)
    } else {
      throw UnsupportedOperationException(PaymentParams::class.java.name +
          " must implement Parcelable or Serializable or must be an Enum.")
    }
    if (Parcelable::class.java.isAssignableFrom(PaymentMethod::class.java)) {
      result.putParcelable("paymentMethod", this.paymentMethod as Parcelable)
    } else if (Serializable::class.java.isAssignableFrom(PaymentMethod::class.java)) {
      result.putSerializable("paymentMethod", this.paymentMethod as Serializable)
    } else {
      throw UnsupportedOperationException(PaymentMethod::class.java.name +
          " must implement Parcelable or Serializable or must be an Enum.")
    }
    return result
  }

  /**
   * Applies the same key names and the same Parcelable-first rule as toBundle, but writes through
   * set into a newly created SavedStateHandle.
   */
  public fun toSavedStateHandle(): SavedStateHandle {
    val result = SavedStateHandle()
    if (Parcelable::class.java.isAssignableFrom(PaymentParams::class.java)) {
      result.set("paymentParams", this.paymentParams as Parcelable)
    } else if (Serializable::class.java.isAssignableFrom(PaymentParams::class.java)) {
      result.set("paymentParams", this.paymentParams as Serializable)
    } else {
      throw UnsupportedOperationException(PaymentParams::class.java.name +
          " must implement Parcelable or Serializable or must be an Enum.")
    }
    if (Parcelable::class.java.isAssignableFrom(PaymentMethod::class.java)) {
      result.set("paymentMethod", this.paymentMethod as Parcelable)
    } else if (Serializable::class.java.isAssignableFrom(PaymentMethod::class.java)) {
      result.set("paymentMethod", this.paymentMethod as Serializable)
    } else {
      throw UnsupportedOperationException(PaymentMethod::class.java.name +
          " must implement Parcelable or Serializable or must be an Enum.")
    }
    return result
  }

  public companion object {
    /**
     * Rebuilds the args from a Bundle, checking paymentParams before paymentMethod; the first
     * missing or null key throws, so a bundle lacking both reports only paymentParams.
     */
    @JvmStatic
    public fun fromBundle(bundle: Bundle): SmsVerificationFragmentArgs {
      // Set before any read so that the app's own Parcelable or Serializable classes can be
      // resolved when the bundle is unparcelled.
      bundle.classLoader = SmsVerificationFragmentArgs::class.java.classLoader
      val __paymentParams : PaymentParams?
      if (bundle.containsKey("paymentParams")) {
        if (Parcelable::class.java.isAssignableFrom(PaymentParams::class.java) ||
            Serializable::class.java.isAssignableFrom(PaymentParams::class.java)) {
          // Reads through the untyped Bundle.get and a nullable cast, so a stored value of some
          // other type fails here with ClassCastException rather than IllegalArgumentException.
          __paymentParams = bundle.get("paymentParams") as PaymentParams?
        } else {
          throw UnsupportedOperationException(PaymentParams::class.java.name +
              " must implement Parcelable or Serializable or must be an Enum.")
        }
        // A key that is present but maps to null is rejected separately from a missing key, which
        // keeps the non-null constructor parameters satisfied.
        if (__paymentParams == null) {
          throw IllegalArgumentException("Argument \"paymentParams\" is marked as non-null but was passed a null value.")
        }
      } else {
        throw IllegalArgumentException("Required argument \"paymentParams\" is missing and does not have an android:defaultValue")
      }
      val __paymentMethod : PaymentMethod?
      if (bundle.containsKey("paymentMethod")) {
        if (Parcelable::class.java.isAssignableFrom(PaymentMethod::class.java) ||
            Serializable::class.java.isAssignableFrom(PaymentMethod::class.java)) {
          __paymentMethod = bundle.get("paymentMethod") as PaymentMethod?
        } else {
          throw UnsupportedOperationException(PaymentMethod::class.java.name +
              " must implement Parcelable or Serializable or must be an Enum.")
        }
        if (__paymentMethod == null) {
          throw IllegalArgumentException("Argument \"paymentMethod\" is marked as non-null but was passed a null value.")
        }
      } else {
        throw IllegalArgumentException("Required argument \"paymentMethod\" is missing and does not have an android:defaultValue")
      }
      // Both locals are smart-cast to non-null here because every path that could leave them null
      // has already thrown.
      return SmsVerificationFragmentArgs(__paymentParams, __paymentMethod)
    }

    /**
     * Mirrors fromBundle for a SavedStateHandle, with contains and get in place of containsKey and
     * get and no class loader to set; the null and missing checks and their order are the same.
     */
    @JvmStatic
    public fun fromSavedStateHandle(savedStateHandle: SavedStateHandle): SmsVerificationFragmentArgs {
      val __paymentParams : PaymentParams?
      if (savedStateHandle.contains("paymentParams")) {
        if (Parcelable::class.java.isAssignableFrom(PaymentParams::class.java) ||
            Serializable::class.java.isAssignableFrom(PaymentParams::class.java)) {
          __paymentParams = savedStateHandle.get<PaymentParams?>("paymentParams")
        } else {
          throw UnsupportedOperationException(PaymentParams::class.java.name +
              " must implement Parcelable or Serializable or must be an Enum.")
        }
        if (__paymentParams == null) {
          throw IllegalArgumentException("Argument \"paymentParams\" is marked as non-null but was passed a null value")
        }
      } else {
        throw IllegalArgumentException("Required argument \"paymentParams\" is missing and does not have an android:defaultValue")
      }
      val __paymentMethod : PaymentMethod?
      if (savedStateHandle.contains("paymentMethod")) {
        if (Parcelable::class.java.isAssignableFrom(PaymentMethod::class.java) ||
            Serializable::class.java.isAssignableFrom(PaymentMethod::class.java)) {
          __paymentMethod = savedStateHandle.get<PaymentMethod?>("paymentMethod")
        } else {
          throw UnsupportedOperationException(PaymentMethod::class.java.name +
              " must implement Parcelable or Serializable or must be an Enum.")
        }
        if (__paymentMethod == null) {
          throw IllegalArgumentException("Argument \"paymentMethod\" is marked as non-null but was passed a null value")
        }
      } else {
        throw IllegalArgumentException("Required argument \"paymentMethod\" is missing and does not have an android:defaultValue")
      }
      return SmsVerificationFragmentArgs(__paymentParams, __paymentMethod)
    }
  }
}
