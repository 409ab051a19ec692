/*
 * Holds the one required navigation argument, paymentParams, and converts it to and from a Bundle
 * or a SavedStateHandle. How it is stored depends on whether the PaymentParams class implements
 * Parcelable, which is checked first, or Serializable; if it implements neither, every conversion
 * throws UnsupportedOperationException. Reading back demands that the key be present and its value
 * non-null, and throws IllegalArgumentException otherwise, so an instance always carries params.
 */
package no.fenrivex.adinput.payment.methods

import android.os.Bundle
import android.os.Parcelable

import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NavArgs

import java.io.Serializable

import no.fenrivex.adinput.payment.model.PaymentParams

data class PaymentMethodsFragmentArgs(
    val paymentParams: PaymentParams
) : NavArgs {
    fun toBundle(): Bundle {
        val result = Bundle()
        // Parcelable is tested before Serializable, so a class implementing both is stored as
        // Parcelable.
        if (Parcelable::class.java.isAssignableFrom(PaymentParams::class.java)) {
            result.putParcelable("paymentParams", this.paymentParams as Parcelable)
        } else if (Serializable::class.java.isAssignableFrom(PaymentParams::class.java)) {
            result.putSerializable("paymentParams", this.paymentParams as Serializable)
        } else {
            throw UnsupportedOperationException(PaymentParams::class.java.name + " must implement Parcelable or Serializable or must be an Enum.")
        }
        return result
    }

    fun toSavedStateHandle(): SavedStateHandle {
        // Builds a fresh handle holding only this argument; no other keys are copied.
        val result = SavedStateHandle()
        if (Parcelable::class.java.isAssignableFrom(PaymentParams::class.java)) {
            result.set("paymentParams", this.paymentParams as Parcelable)
        } else if (Serializable::class.java.isAssignableFrom(PaymentParams::class.java)) {
            result.set("paymentParams", this.paymentParams as Serializable)
        } else {
            throw UnsupportedOperationException(PaymentParams::class.java.name + " must implement Parcelable or Serializable or must be an Enum.")
        }
        return result
    }

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): PaymentMethodsFragmentArgs {
            // Set before reading so the bundle can rebuild the app's own class when it unparcels
            // the value.
            bundle.classLoader = PaymentMethodsFragmentArgs::class.java.classLoader
            val __paymentParams : PaymentParams?
            if (bundle.containsKey("paymentParams")) {
                if (Parcelable::class.java.isAssignableFrom(PaymentParams::class.java) || Serializable::class.java.isAssignableFrom(PaymentParams::class.java)) {
                    // Bundle.get returns an untyped value, so the cast to PaymentParams fails with
                    // an exception if the key holds some other type.
                    __paymentParams = bundle.get("paymentParams") as PaymentParams?
                } else {
                    throw UnsupportedOperationException(PaymentParams::class.java.name + " must implement Parcelable or Serializable or must be an Enum.")
                }
                // A key that is present but maps to null is rejected as firmly as a missing key.
                if (__paymentParams == null) {
                    throw IllegalArgumentException("Argument \"paymentParams\" is marked as non-null but was passed a null value.")
                }
            } else {
                // There is no default to fall back on, so a bundle without the key cannot produce
                // args.
                throw IllegalArgumentException("Required argument \"paymentParams\" is missing and does not have an android:defaultValue")
            }
            return PaymentMethodsFragmentArgs(__paymentParams)
        }

        @JvmStatic
        fun fromSavedStateHandle(savedStateHandle: SavedStateHandle): PaymentMethodsFragmentArgs {
            val __paymentParams : PaymentParams?
            if (savedStateHandle.contains("paymentParams")) {
                if (Parcelable::class.java.isAssignableFrom(PaymentParams::class.java) || Serializable::class.java.isAssignableFrom(PaymentParams::class.java)) {
                    // Unlike the Bundle path, no class loader is set here; the typed get performs
                    // the cast.
                    __paymentParams = savedStateHandle.get<PaymentParams?>("paymentParams")
                } else {
                    throw UnsupportedOperationException(PaymentParams::class.java.name + " must implement Parcelable or Serializable or must be an Enum.")
                }
                if (__paymentParams == null) {
                    throw IllegalArgumentException("Argument \"paymentParams\" is marked as non-null but was passed a null value")
                }
            } else {
                throw IllegalArgumentException("Required argument \"paymentParams\" is missing and does not have an android:defaultValue")
            }
            return PaymentMethodsFragmentArgs(__paymentParams)
        }
    }
}
