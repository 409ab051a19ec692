/*
 * Holds the two required navigation arguments for the manual verification screen and converts them
 * to and from a Bundle or a SavedStateHandle under the keys "paymentParams" and "paymentMethod".
 * Each direction stores a model as Parcelable when its type implements that interface, otherwise
 * as Serializable, and throws UnsupportedOperationException when it implements neither. Reading
 * back requires both keys to be present with non-null values. Output of toBundle is meant for
 * fromBundle, and output of toSavedStateHandle for fromSavedStateHandle.
 */
package com.oblera.nmp.foundation.adinput.verify.manually

import android.os.Bundle
import android.os.Parcelable
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NavArgs
import com.oblera.nmp.foundation.adinput.payment.model.PaymentMethod
import com.oblera.nmp.foundation.adinput.payment.model.PaymentParams
import java.io.Serializable

/**
 * Both properties are non-null, and the readers below reject absent or null entries rather than
 * substituting defaults.
 */
data class ManualVerificationFragmentArgs(
  val paymentParams: PaymentParams,
  val paymentMethod: PaymentMethod
) : NavArgs {
  fun toBundle(): Bundle {
    val result = Bundle()
    // The test is on the declared model class, not the runtime value, so the same branch runs for
    // every instance; Parcelable wins when a type implements both interfaces.
    if (Parcelable::class.java.isAssignableFrom(PaymentParams::class.java)) {
      result.putParcelable("paymentParams", this.paymentParams as Parcelable)
    } else if (Serializable::class.java.isAssignableFrom(PaymentParams::class.java)) {
      result.putSerializable("paymentParams", this.paymentParams as Serializable)
    } else {
      // Kotlin and Java enums implement Serializable, so they take the branch above; this throw is
      // reached only by a type implementing neither interface.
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
   * Uses the same key names and the same Parcelable-then-Serializable order as toBundle, storing
   * into a fresh SavedStateHandle.
   */
  fun toSavedStateHandle(): SavedStateHandle {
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

  companion object {
    @JvmStatic
    fun fromBundle(bundle: Bundle): ManualVerificationFragmentArgs {
      // Points the bundle at this class's loader so app-defined Parcelable classes can be resolved
      // when the bundle unparcels its contents on the first read.
      bundle.classLoader = ManualVerificationFragmentArgs::class.java.classLoader
      val __paymentParams : PaymentParams?
      if (bundle.containsKey("paymentParams")) {
        if (Parcelable::class.java.isAssignableFrom(PaymentParams::class.java) ||
            Serializable::class.java.isAssignableFrom(PaymentParams::class.java)) {
          // The cast targets the nullable type, so a key stored with a null value reaches the
          // explicit null check below instead of failing in the cast.
          __paymentParams = bundle.get("paymentParams") as PaymentParams?
          if (__paymentParams == null) {
            throw IllegalArgumentException("Argument \"paymentParams\" is marked as non-null but was passed a null value.")
          }
        } else {
          throw UnsupportedOperationException(PaymentParams::class.java.name +
              " must implement Parcelable or Serializable or must be an Enum.")
        }
      } else {
        // Example: a bundle holding only paymentMethod fails here, before paymentMethod is
        // examined, because paymentParams is read first.
        throw IllegalArgumentException("Required argument \"paymentParams\" is missing and does not have an android:defaultValue")
      }
      val __paymentMethod : PaymentMethod?
      if (bundle.containsKey("paymentMethod")) {
        if (Parcelable::class.java.isAssignableFrom(PaymentMethod::class.java) ||
            Serializable::class.java.isAssignableFrom(PaymentMethod::class.java)) {
          __paymentMethod = bundle.get("paymentMethod") as PaymentMethod?
          if (__paymentMethod == null) {
            throw IllegalArgumentException("Argument \"paymentMethod\" is marked as non-null but was passed a null value.")
          }
        } else {
          throw UnsupportedOperationException(PaymentMethod::class.java.name +
              " must implement Parcelable or Serializable or must be an Enum.")
        }
      } else {
        throw IllegalArgumentException("Required argument \"paymentMethod\" is missing and does not have an android:defaultValue")
      }
      // Both locals are smart-cast to non-null here because every null or missing path above has
      // thrown.
      return ManualVerificationFragmentArgs(__paymentParams, __paymentMethod)
    }

    @JvmStatic
    fun fromSavedStateHandle(savedStateHandle: SavedStateHandle):
        ManualVerificationFragmentArgs {
      val __paymentParams : PaymentParams?
      if (savedStateHandle.contains("paymentParams")) {
        if (Parcelable::class.java.isAssignableFrom(PaymentParams::class.java) ||
            Serializable::class.java.isAssignableFrom(PaymentParams::class.java)) {
          // contains is true for a key set to null, so such an entry passes the presence check and
          // is then rejected by the null check with the non-null message.
          __paymentParams = savedStateHandle["paymentParams"]
          if (__paymentParams == null) {
            throw IllegalArgumentException("Argument \"paymentParams\" is marked as non-null but was passed a null value")
          }
        } else {
          throw UnsupportedOperationException(PaymentParams::class.java.name +
              " must implement Parcelable or Serializable or must be an Enum.")
        }
      } else {
        throw IllegalArgumentException("Required argument \"paymentParams\" is missing and does not have an android:defaultValue")
      }
      val __paymentMethod : PaymentMethod?
      if (savedStateHandle.contains("paymentMethod")) {
        if (Parcelable::class.java.isAssignableFrom(PaymentMethod::class.java) ||
            Serializable::class.java.isAssignableFrom(PaymentMethod::class.java)) {
          __paymentMethod = savedStateHandle["paymentMethod"]
          if (__paymentMethod == null) {
            throw IllegalArgumentException("Argument \"paymentMethod\" is marked as non-null but was passed a null value")
          }
        } else {
          throw UnsupportedOperationException(PaymentMethod::class.java.name +
              " must implement Parcelable or Serializable or must be an Enum.")
        }
      } else {
        // As in fromBundle, paymentParams is checked first, so when both keys are absent the error
        // names paymentParams.
        throw IllegalArgumentException("Required argument \"paymentMethod\" is missing and does not have an android:defaultValue")
      }
      return ManualVerificationFragmentArgs(__paymentParams, __paymentMethod)
    }
  }
}
