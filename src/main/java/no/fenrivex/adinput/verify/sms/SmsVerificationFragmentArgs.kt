/*
 * Carries the three required arguments of the SMS verification screen and converts them to and
 * from a Bundle or a SavedStateHandle under the keys "paymentParams", "paymentMethod" and
 * "verificationTarget". When writing, each type is stored as Parcelable if its class implements
 * Parcelable, otherwise as Serializable. If a type implements neither, every conversion throws
 * UnsupportedOperationException. When reading, the keys are checked in the order params, method,
 * target, and the first key that is missing or null throws IllegalArgumentException, so no partial
 * object is ever built.
 */
package no.fenrivex.adinput.verify.sms

import android.os.Bundle
import android.os.Parcelable
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NavArgs
import java.io.Serializable
import no.fenrivex.adinput.payment.model.PaymentMethod
import no.fenrivex.adinput.payment.model.PaymentParams
import no.fenrivex.adinput.payment.model.VerificationTarget

/**
 * All three values are non-null and have no defaults; the data class adds equals, hashCode and
 * copy over them.
 */
public data class SmsVerificationFragmentArgs(
  public val paymentParams: PaymentParams,
  public val paymentMethod: PaymentMethod,
  public val verificationTarget: VerificationTarget
) : NavArgs {
  /**
   * Builds a new Bundle on each call, so changes to the returned bundle do not affect this object.
   */
  public fun toBundle(): Bundle {
    val result = Bundle()
    // isAssignableFrom tests the declared class, not the runtime object, so the branch taken is
    // the same for every instance; a type implementing both interfaces is stored as Parcelable.
    if (Parcelable::class.java.isAssignableFrom(PaymentParams::class.java)) {
      result.putParcelable("paymentParams", this.paymentParams as Parcelable)
    } else if (Serializable::class.java.isAssignableFrom(PaymentParams::class.java)) {
      result.putSerializable("paymentParams", this.paymentParams as Serializable)
    } else {
      // Throwing here stops the method before any later key is written, so no bundle is returned.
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
    if (Parcelable::class.java.isAssignableFrom(VerificationTarget::class.java)) {
      result.putParcelable("verificationTarget", this.verificationTarget as Parcelable)
    } else if (Serializable::class.java.isAssignableFrom(VerificationTarget::class.java)) {
      result.putSerializable("verificationTarget", this.verificationTarget as Serializable)
    } else {
      throw UnsupportedOperationException(VerificationTarget::class.java.name +
          " must implement Parcelable or Serializable or must be an Enum.")
    }
    // The bundle holds exactly the three keys that fromBundle requires.
    return result
  }

  /**
   * Makes the same Parcelable-before-Serializable choice as toBundle, but stores the values with
   * set on a new handle.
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
    if (Parcelable::class.java.isAssignableFrom(VerificationTarget::class.java)) {
      result.set("verificationTarget", this.verificationTarget as Parcelable)
    } else if (Serializable::class.java.isAssignableFrom(VerificationTarget::class.java)) {
      result.set("verificationTarget", this.verificationTarget as Serializable)
    } else {
      throw UnsupportedOperationException(VerificationTarget::class.java.name +
          " must implement Parcelable or Serializable or must be an Enum.")
    }
    // The handle holds exactly the three keys that fromSavedStateHandle requires.
    return result
  }

  public companion object {
    @JvmStatic
    public fun fromBundle(bundle: Bundle): SmsVerificationFragmentArgs {
      // Setting the class loader before any get lets the bundle unparcel the app's own Parcelable
      // classes, which the default loader may fail to find.
      bundle.classLoader = SmsVerificationFragmentArgs::class.java.classLoader
      val __paymentParams : PaymentParams?
      if (bundle.containsKey("paymentParams")) {
        if (Parcelable::class.java.isAssignableFrom(PaymentParams::class.java) ||
            Serializable::class.java.isAssignableFrom(PaymentParams::class.java)) {
          // bundle.get returns an untyped value; a value of another type fails the cast, while a
          // null value passes the cast and is rejected just below.
          __paymentParams = bundle.get("paymentParams") as PaymentParams?
        } else {
          throw UnsupportedOperationException(PaymentParams::class.java.name +
              " must implement Parcelable or Serializable or must be an Enum.")
        }
        // A key that is present with a null value is reported apart from a missing key, so the two
        // messages tell the cases apart.
        if (__paymentParams == null) {
          throw IllegalArgumentException("Argument \"paymentParams\" is marked as non-null " +
              "but was passed a null value.")
        }
      } else {
        throw IllegalArgumentException("Required argument \"paymentParams\" is missing and " +
            "does not have an android:defaultValue")
      }
      // Reached only after paymentParams succeeded; for example, a bundle holding only
      // paymentParams fails at the missing-key branch of this block and never reaches
      // verificationTarget.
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
          __verificationTarget =
              bundle.get("verificationTarget") as VerificationTarget?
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
      // Control gets here only if all three locals are non-null, so smart casts let them pass as
      // non-null constructor arguments.
      return SmsVerificationFragmentArgs(__paymentParams, __paymentMethod, __verificationTarget)
    }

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
        // As in fromBundle, a stored null is rejected separately from an absent key.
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
      // Every path that leaves a value null or missing has thrown before this line.
      return SmsVerificationFragmentArgs(__paymentParams, __paymentMethod, __verificationTarget)
    }
  }
}
