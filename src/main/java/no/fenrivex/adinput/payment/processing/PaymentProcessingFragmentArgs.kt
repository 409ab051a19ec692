/*
 * Holds the three navigation arguments of the payment processing screen and converts them to and
 * from a Bundle or a SavedStateHandle under the keys paymentParams, paymentMethod and
 * verifiedPhoneNumber. The writers pick Parcelable or Serializable storage by checking the
 * declared class, not the value, so the same branch runs on every call. The readers demand all
 * three keys. The two typed values must also be non-null, while verifiedPhoneNumber may be null as
 * long as its key is present. Each writer always stores every key, so toBundle output feeds
 * fromBundle and toSavedStateHandle output feeds fromSavedStateHandle.
 */
package no.fenrivex.adinput.payment.processing

import android.os.Bundle
import android.os.Parcelable
import androidx.compose.runtime.internal.StabilityInferred
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NavArgs
import no.fenrivex.adinput.payment.model.PaymentMethod
import no.fenrivex.adinput.payment.model.PaymentParams
import java.io.Serializable

/**
 * Data class, so two instances with equal params, method and phone number compare equal.
 */
@StabilityInferred(parameters = 0)
data class PaymentProcessingFragmentArgs(
    val paymentParams: PaymentParams,
    val paymentMethod: PaymentMethod,
    val verifiedPhoneNumber: String?
) : NavArgs {
    /**
     * The casts below run only after isAssignableFrom confirms that the declared class implements
     * the target interface, so the cast warning is suppressed.
     */
    @Suppress("CAST_NEVER_SUCCEEDS")
    fun toBundle(): Bundle {
        val result = Bundle()
        // Parcelable is tested first, so a type that implements both interfaces is stored with
        // putParcelable.
        if (Parcelable::class.java.isAssignableFrom(PaymentParams::class.java)) {
            result.putParcelable("paymentParams", this.paymentParams as Parcelable)
        } else if (java.io.Serializable::class.java.isAssignableFrom(PaymentParams::class.java)) {
            result.putSerializable("paymentParams", this.paymentParams as java.io.Serializable)
        } else {
            // The test is on the class, so if the type implements neither interface this throws on
            // every call, whatever value is passed.
            throw
                UnsupportedOperationException(PaymentParams::class.java.name +
                " must implement Parcelable or Serializable or must be an Enum.")
        }

        if (Parcelable::class.java.isAssignableFrom(PaymentMethod::class.java)) {
            result.putParcelable("paymentMethod", this.paymentMethod as Parcelable)
        } else if (java.io
                .Serializable::class.java
                .isAssignableFrom(PaymentMethod::class.java)) {
            result.putSerializable("paymentMethod", this.paymentMethod as java.io.Serializable)
        } else {
            throw
                UnsupportedOperationException(PaymentMethod::class.java.name +
                " must implement Parcelable or Serializable or must be an Enum.")
        }

        // putString with a null value still creates the key, and fromBundle needs that key because
        // it rejects a missing verifiedPhoneNumber key.
        result.putString("verifiedPhoneNumber", this.verifiedPhoneNumber)
        return result
    }

    @Suppress("CAST_NEVER_SUCCEEDS")
    fun toSavedStateHandle(): SavedStateHandle {
        // Same branching and keys as toBundle, so fromSavedStateHandle can read the result.
        val result = SavedStateHandle()
        if (Parcelable::class.java.isAssignableFrom(PaymentParams::class.java)) {
            result.set("paymentParams", this.paymentParams as Parcelable)
        } else if (java.io.Serializable::class.java.isAssignableFrom(PaymentParams::class.java)) {
            result.set("paymentParams", this.paymentParams as java.io.Serializable)
        } else {
            throw
                UnsupportedOperationException(PaymentParams::class.java.name +
                " must implement Parcelable or Serializable or must be an Enum.")
        }

        // Parcelable is checked before Serializable, in the same order as in toBundle.
        if (Parcelable::class.java.isAssignableFrom(PaymentMethod::class.java)) {
            result.set("paymentMethod", this.paymentMethod as Parcelable)
        } else if (java.io
                .Serializable::class.java
                .isAssignableFrom(PaymentMethod::class.java)) {
            result.set("paymentMethod", this.paymentMethod as java.io.Serializable)
        } else {
            throw
                UnsupportedOperationException(PaymentMethod::class.java.name +
                " must implement Parcelable or Serializable or must be an Enum.")
        }

        // Setting null still records the key, so contains reports it and the reader returns null
        // instead of throwing.
        result.set("verifiedPhoneNumber", this.verifiedPhoneNumber)
        return result
    }

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): PaymentProcessingFragmentArgs {
            // Set before any get so that app classes inside Parcelable or Serializable values can
            // be resolved when they are unmarshalled.
            bundle.classLoader = PaymentProcessingFragmentArgs::class.java.classLoader
            val __paymentParams : PaymentParams?
            if (bundle.containsKey("paymentParams")) {
                // Either interface is accepted on read, because the writer chose the stored form.
                if (Parcelable::class.java.isAssignableFrom(PaymentParams::class.java) ||
                    Serializable::class.java.isAssignableFrom(PaymentParams::class.java)) {
                    // The untyped get is cast to the nullable type, so a stored value of another
                    // type throws ClassCastException here.
                    __paymentParams = bundle.get("paymentParams") as PaymentParams?
                } else {
                    throw UnsupportedOperationException(PaymentParams::class
                        .java.name +
                            " must implement Parcelable or Serializable or must be an Enum.")
                }

                // Separates a present but null entry from a missing key. Both end in
                // IllegalArgumentException, with different messages.
                if (__paymentParams == null) {
                    throw IllegalArgumentException("Argument \"paymentParams\" is marked as " +
                            "non-null but was passed a null value.")
                }
            } else {
                throw IllegalArgumentException("Required argument \"paymentParams\" is missing " +
                        "and does not have an android:defaultValue")
            }

            // Repeats the paymentParams steps for paymentMethod. The first failing argument stops
            // the read, so later keys are not checked.
            val __paymentMethod : PaymentMethod?
            if (bundle.containsKey("paymentMethod")) {
                if (Parcelable::class.java.isAssignableFrom(PaymentMethod::class.java) ||
                    Serializable::class.java.isAssignableFrom(PaymentMethod:: class.java)) {
                    __paymentMethod = bundle.get("paymentMethod") as PaymentMethod?
                } else {
                    throw UnsupportedOperationException(PaymentMethod::class
                        .java.name +
                            " must implement Parcelable or Serializable or must be an Enum.")
                }

                if (__paymentMethod == null) {
                    throw IllegalArgumentException("Argument \"paymentMethod\" is marked as " +
                            "non-null but was passed a null value.")
                }
            } else {
                throw IllegalArgumentException("Required argument \"paymentMethod\" is missing " +
                        "and does not have an android:defaultValue")
            }

            val __verifiedPhoneNumber : String?
            if (bundle.containsKey("verifiedPhoneNumber")) {
                // Example: toBundle with verifiedPhoneNumber = null stores the key with null, so
                // this yields null; a bundle without the key throws below.
                __verifiedPhoneNumber = bundle.getString("verifiedPhoneNumber")
            } else {
                throw IllegalArgumentException("Required argument \"verifiedPhoneNumber\" is " +
                        "missing and does not have an android:defaultValue")
            }

            // Both typed locals are smart-cast to non-null by the checks above.
            return PaymentProcessingFragmentArgs(__paymentParams, __paymentMethod,
                __verifiedPhoneNumber)
        }

        @JvmStatic
        fun fromSavedStateHandle(savedStateHandle: SavedStateHandle):
                PaymentProcessingFragmentArgs {
            // Same presence and null rules as fromBundle, reading typed values from the handle
            // without setting a class loader.
            val __paymentParams : PaymentParams?
            if (savedStateHandle.contains("paymentParams")) {
                if (Parcelable::class.java.isAssignableFrom(PaymentParams::class.java) ||
                    Serializable::class.java.isAssignableFrom(PaymentParams::class.java)) {
                    __paymentParams = savedStateHandle.get<PaymentParams?>("paymentParams")
                } else {
                    throw UnsupportedOperationException(PaymentParams::class
                        .java.name +
                            " must implement Parcelable or Serializable or must be an Enum.")
                }

                if (__paymentParams == null) {
                    throw IllegalArgumentException("Argument \"paymentParams\" is marked as " +
                            "non-null but was passed a null value")
                }
            } else {
                throw IllegalArgumentException("Required argument \"paymentParams\" is missing " +
                        "and does not have an android:defaultValue")
            }

            val __paymentMethod : PaymentMethod?
            if (savedStateHandle.contains("paymentMethod")) {
                if (Parcelable::class.java.isAssignableFrom(PaymentMethod::class.java) ||
                    Serializable::class.java.isAssignableFrom(PaymentMethod:: class.java)) {
                    __paymentMethod = savedStateHandle
                        .get<PaymentMethod?>("paymentMethod")
                } else {
                    throw UnsupportedOperationException(PaymentMethod::class
                        .java.name +
                            " must implement Parcelable or Serializable or must be an Enum.")
                }

                if (__paymentMethod == null) {
                    throw IllegalArgumentException("Argument \"paymentMethod\" is marked as " +
                            "non-null but was passed a null value")
                }
            } else {
                throw IllegalArgumentException("Required argument \"paymentMethod\" is missing " +
                        "and does not have an android:defaultValue")
            }

            val __verifiedPhoneNumber : String?
            if (savedStateHandle.contains("verifiedPhoneNumber")) {
                __verifiedPhoneNumber = savedStateHandle
                    .get<String?>("verifiedPhoneNumber")
            } else {
                throw IllegalArgumentException("Required argument \"verifiedPhoneNumber\" is " +
                        "missing and does not have an android:defaultValue")
            }

            return PaymentProcessingFragmentArgs(__paymentParams, __paymentMethod,
                __verifiedPhoneNumber)
        }
    }
}
