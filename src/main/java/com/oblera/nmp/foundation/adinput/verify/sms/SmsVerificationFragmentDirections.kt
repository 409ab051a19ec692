/*
 * Supplies the navigation action toward the manual verification destination as a NavDirections
 * value. The companion's factory is the only way to obtain one. It wraps both arguments in a
 * private data class whose actionId names the action. That class's arguments getter builds a
 * Bundle with the same keys and the same Parcelable-first rule that
 * SmsVerificationFragmentArgs.fromBundle reads back.
 */
package com.oblera.nmp.foundation.adinput.verify.sms

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavDirections
import com.oblera.nmp.foundation.adinput.R
import com.oblera.nmp.foundation.adinput.payment.model.PaymentMethod
import com.oblera.nmp.foundation.adinput.payment.model.PaymentParams
import java.io.Serializable

/**
 * The private constructor leaves the companion's factory as the only public member to call; the
 * class itself is never instantiated.
 */
public class SmsVerificationFragmentDirections private constructor() {
  private data class ToManualVerificationFragment(
    public val paymentParams: PaymentParams,
    public val paymentMethod: PaymentMethod
  ) : NavDirections {
    public override val actionId: Int = R.id.toManualVerificationFragment

    /**
     * Computed on every access, so each read returns a new Bundle, and a type that is neither
     * Parcelable nor Serializable throws only when the arguments are requested, not when the
     * directions are created.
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
        return result
      }
  }

  public companion object {
    /**
     * Returns the private data class typed as NavDirections, so callers see only actionId and
     * arguments.
     */
    public fun toManualVerificationFragment(paymentParams: PaymentParams, paymentMethod: PaymentMethod): NavDirections = ToManualVerificationFragment(paymentParams, paymentMethod)
  }
}
