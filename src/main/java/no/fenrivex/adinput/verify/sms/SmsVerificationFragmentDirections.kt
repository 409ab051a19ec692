/*
 * Builds the navigation action from the SMS verification screen to the manual verification screen.
 * The companion's factory wraps the three values in a private NavDirections, whose actionId names
 * the action resource and whose arguments getter stores the values. It uses the same keys and the
 * same Parcelable-then-Serializable choice as SmsVerificationFragmentArgs.toBundle.
 */
package no.fenrivex.adinput.verify.sms

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavDirections
import java.io.Serializable
import no.fenrivex.adinput.R
import no.fenrivex.adinput.payment.model.PaymentMethod
import no.fenrivex.adinput.payment.model.PaymentParams
import no.fenrivex.adinput.payment.model.VerificationTarget

/**
 * The private constructor means the class is never instantiated; callers use only the companion
 * factory.
 */
public class SmsVerificationFragmentDirections private constructor() {
  private data class ToManualVerificationFragment(
    public val paymentParams: PaymentParams,
    public val paymentMethod: PaymentMethod,
    public val verificationTarget: VerificationTarget
  ) : NavDirections {
    /**
     * Fixed for every instance; only the arguments differ between instances.
     */
    public override val actionId: Int = R.id.toManualVerificationFragment

    /**
     * A fresh Bundle is built on every read, and reading throws UnsupportedOperationException if a
     * type implements neither interface.
     */
    public override val arguments: Bundle
      get() {
        val result = Bundle()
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
  }

  public companion object {
    /**
     * Returns the NavDirections interface, so the private data class stays hidden; two results
     * built from equal values compare equal.
     */
    public fun toManualVerificationFragment(
      paymentParams: PaymentParams,
      paymentMethod: PaymentMethod,
      verificationTarget: VerificationTarget
    ): NavDirections = ToManualVerificationFragment(paymentParams, paymentMethod,
        verificationTarget)
  }
}
