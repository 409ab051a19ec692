/*
 * Carries the three values the manual verification screen needs and converts them to and from a
 * Bundle or a SavedStateHandle under the keys paymentParams, paymentMethod and verificationTarget.
 * When writing, it checks at runtime whether each declared type is Parcelable or Serializable and
 * stores it that way, trying Parcelable first; when reading, it makes the same check and then
 * casts the stored value back. Both readers require every key to be present and non-null, so an
 * incomplete entry fails with IllegalArgumentException, and a type with neither interface fails
 * with UnsupportedOperationException. toBundle pairs with fromBundle and toSavedStateHandle with
 * fromSavedStateHandle, with identical keys.
 */
package no.fenrivex.adinput.verify.manually

import android.os.Bundle
import android.os.Parcelable
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NavArgs
import no.fenrivex.adinput.payment.model.PaymentMethod
import no.fenrivex.adinput.payment.model.PaymentParams
import no.fenrivex.adinput.payment.model.VerificationTarget
import java.io.Serializable

/**
 * All three properties are non-null, and both readers below enforce this for values coming out of
 * a Bundle or SavedStateHandle, where a null could otherwise be stored.
 */
data class ManualVerificationFragmentArgs(
    val paymentParams: PaymentParams,
    val paymentMethod: PaymentMethod,
    val verificationTarget: VerificationTarget,
) : NavArgs {
    /**
     * Builds a new Bundle with one entry per property under the same keys fromBundle reads, so the
     * Bundle can be turned back into arguments.
     */
    fun toBundle(): Bundle {
        val result = Bundle()
        // The check is on the declared class, not on the runtime object, so it gives the same
        // answer for every instance; a type implementing both interfaces is stored as Parcelable.
        if (Parcelable::class.java.isAssignableFrom(PaymentParams::class.java)) {
            result.putParcelable("paymentParams", this.paymentParams as Parcelable)
        } else if (Serializable::class.java.isAssignableFrom(PaymentParams::class.java)) {
            result.putSerializable("paymentParams", this.paymentParams as Serializable)
        } else {
            // Java enums are Serializable and so take the branch above; this throw is reached only
            // for a type with neither interface, and it aborts before any later key is written.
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
        // The target follows the same pattern, and the key string must match the one read in
        // fromBundle and fromSavedStateHandle, or reading fails as a missing argument.
        if (Parcelable::class.java.isAssignableFrom(VerificationTarget::class.java)) {
            result.putParcelable("verificationTarget", this.verificationTarget as Parcelable)
        } else if (Serializable::class.java.isAssignableFrom(VerificationTarget::class.java)) {
            result.putSerializable("verificationTarget", this.verificationTarget as Serializable)
        } else {
            throw UnsupportedOperationException(VerificationTarget::class.java.name +
                " must implement Parcelable or Serializable or must be an Enum.")
        }
        return result
    }

    /**
     * Mirrors toBundle but stores the values in a fresh SavedStateHandle through its set operator,
     * with the same keys and the same Parcelable-first order.
     */
    fun toSavedStateHandle(): SavedStateHandle {
        val result = SavedStateHandle()
        if (Parcelable::class.java.isAssignableFrom(PaymentParams::class.java)) {
            // The cast changes only the static type passed to set; both branches store the same
            // object under the same key.
            result["paymentParams"] = this.paymentParams as Parcelable
        } else if (Serializable::class.java.isAssignableFrom(PaymentParams::class.java)) {
            result["paymentParams"] = this.paymentParams as Serializable
        } else {
            throw UnsupportedOperationException(PaymentParams::class.java.name +
                " must implement Parcelable or Serializable or must be an Enum.")
        }
        if (Parcelable::class.java.isAssignableFrom(PaymentMethod::class.java)) {
            result["paymentMethod"] = this.paymentMethod as Parcelable
        } else if (Serializable::class.java.isAssignableFrom(PaymentMethod::class.java)) {
            result["paymentMethod"] = this.paymentMethod as Serializable
        } else {
            throw UnsupportedOperationException(PaymentMethod::class.java.name +
                " must implement Parcelable or Serializable or must be an Enum.")
        }
        if (Parcelable::class.java.isAssignableFrom(VerificationTarget::class.java)) {
            result["verificationTarget"] = this.verificationTarget as Parcelable
        } else if (Serializable::class.java.isAssignableFrom(VerificationTarget::class.java)) {
            result["verificationTarget"] = this.verificationTarget as Serializable
        } else {
            throw UnsupportedOperationException(VerificationTarget::class.java.name +
                " must implement Parcelable or Serializable or must be an Enum.")
        }
        return result
    }

    companion object {
        /**
         * JvmStatic exposes fromBundle as a static method on the class, which is the form the
         * navArgs delegate finds and calls by reflection.
         */
        @JvmStatic
        fun fromBundle(bundle: Bundle): ManualVerificationFragmentArgs {
            // Setting the class loader before any read lets the Bundle unparcel this app's own
            // Parcelable classes; without it, unmarshalling can fail with ClassNotFoundException.
            bundle.classLoader = ManualVerificationFragmentArgs::class.java.classLoader
            // Declared nullable because the stored value may be null; the explicit check below
            // turns that into an error before the value reaches the non-null constructor
            // parameter.
            val __paymentParams : PaymentParams?
            if (bundle.containsKey("paymentParams")) {
                // Either interface is enough for reading, because Bundle.get returns the stored
                // object whichever put method wrote it.
                if (Parcelable::class.java.isAssignableFrom(PaymentParams::class.java) ||
                        Serializable::class.java.isAssignableFrom(PaymentParams::class.java)) {
                    // The cast to the nullable type lets a stored null through to the check below;
                    // a value of another class throws ClassCastException here instead.
                    __paymentParams = bundle.get("paymentParams") as PaymentParams?
                } else {
                    throw UnsupportedOperationException(PaymentParams::class.java.name +
                        " must implement Parcelable or Serializable or must be an Enum.")
                }
                // containsKey has already passed, so null here means a null was stored explicitly.
                // That case gets its own message, separate from the missing-key error.
                if (__paymentParams == null) {
                    throw IllegalArgumentException("Argument \"paymentParams\" is marked as non-null but was passed a null value.")
                }
            } else {
                // None of the arguments has a default, so a Bundle lacking any key cannot produce
                // an instance.
                throw IllegalArgumentException("Required argument \"paymentParams\" is missing and does not have an android:defaultValue")
            }
            // paymentMethod and verificationTarget go through the same three checks in the same
            // order, so the first absent or null key in declaration order decides which exception
            // is thrown.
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
            val __verificationTarget : VerificationTarget?
            if (bundle.containsKey("verificationTarget")) {
                if (Parcelable::class.java.isAssignableFrom(VerificationTarget::class.java) ||
                        Serializable::class.java.isAssignableFrom(VerificationTarget::class.java)) {
                    __verificationTarget = bundle.get("verificationTarget") as VerificationTarget?
                } else {
                    throw UnsupportedOperationException(VerificationTarget::class.java.name +
                        " must implement Parcelable or Serializable or must be an Enum.")
                }
                if (__verificationTarget == null) {
                    throw IllegalArgumentException("Argument \"verificationTarget\" is marked as non-null but was passed a null value.")
                }
            } else {
                throw IllegalArgumentException("Required argument \"verificationTarget\" is missing and does not have an android:defaultValue")
            }
            // Every null path has thrown by this point, so smart casts have narrowed all three
            // locals to non-null types for the constructor.
            return ManualVerificationFragmentArgs(__paymentParams, __paymentMethod, __verificationTarget)
        }

        /**
         * Same contract and check order as fromBundle, but it reads through the handle's typed get
         * and sets no class loader.
         */
        @JvmStatic
        fun fromSavedStateHandle(savedStateHandle: SavedStateHandle): ManualVerificationFragmentArgs {
            val __paymentParams : PaymentParams?
            if (savedStateHandle.contains("paymentParams")) {
                if (Parcelable::class.java.isAssignableFrom(PaymentParams::class.java) ||
                        Serializable::class.java.isAssignableFrom(PaymentParams::class.java)) {
                    __paymentParams = savedStateHandle.get<PaymentParams?>("paymentParams")
                } else {
                    throw UnsupportedOperationException(PaymentParams::class.java.name +
                        " must implement Parcelable or Serializable or must be an Enum.")
                }
                // As in fromBundle, contains has already passed, so null means a stored null;
                // these messages differ from fromBundle's only by the missing trailing period.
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
            val __verificationTarget : VerificationTarget?
            if (savedStateHandle.contains("verificationTarget")) {
                if (Parcelable::class.java.isAssignableFrom(VerificationTarget::class.java) ||
                        Serializable::class.java.isAssignableFrom(VerificationTarget::class.java)) {
                    __verificationTarget = savedStateHandle.get<VerificationTarget?>("verificationTarget")
                } else {
                    throw UnsupportedOperationException(VerificationTarget::class.java.name +
                        " must implement Parcelable or Serializable or must be an Enum.")
                }
                if (__verificationTarget == null) {
                    throw IllegalArgumentException("Argument \"verificationTarget\" is marked as non-null but was passed a null value")
                }
            } else {
                throw IllegalArgumentException("Required argument \"verificationTarget\" is missing and does not have an android:defaultValue")
            }
            // Built the same way as in fromBundle, so either source yields an instance with the
            // same three properties.
            return ManualVerificationFragmentArgs(__paymentParams, __paymentMethod, __verificationTarget)
        }
    }
}
