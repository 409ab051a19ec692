/*
 * Supplies the navigation actions of the payment graph. Two companion factories wrap their
 * arguments in private NavDirections data classes. Each class reports a fixed action id and packs
 * its fields into a Bundle whenever arguments is read. A navigation controller uses actionId to
 * choose the destination and the Bundle keys as argument names, so those string keys must match
 * the ones the destination reads. Object fields are written as Parcelable or Serializable, chosen
 * at runtime from what their declared class implements.
 */
package no.fenrivex.adinput

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavDirections
import java.io.Serializable
import no.fenrivex.adinput.payment.model.CreditCardPaymentConfig
import no.fenrivex.adinput.payment.model.PaymentMethod
import no.fenrivex.adinput.payment.model.PaymentParams
import no.fenrivex.android.domain.AdInType

/**
 * The private constructor means this class only holds the companion factories and is never
 * created.
 */
public class PaymentGraphDirections private constructor() {
  public companion object {
    /**
     * verifiedPhoneNumber may be null and is carried through to the Bundle as a null string.
     */
    public fun toPaymentProcessing(
      paymentParams: PaymentParams,
      paymentMethod: PaymentMethod,
      verifiedPhoneNumber: String?
    ): NavDirections = ToPaymentProcessing(paymentParams, paymentMethod, verifiedPhoneNumber)

    /**
     * Carries both numeric ids, the ad type and the card payment config to the web payment
     * destination.
     */
    public fun toPaymentWeb(
      adId: Long,
      orderId: Long,
      adType: AdInType,
      config: CreditCardPaymentConfig
    ): NavDirections = ToPaymentWeb(adId, orderId, adType, config)
  }

  /**
   * As a data class, two actions with equal fields compare equal and have equal hash codes.
   */
  private data class ToPaymentProcessing(
    public val paymentParams: PaymentParams,
    public val paymentMethod: PaymentMethod,
    public val verifiedPhoneNumber: String?
  ) : NavDirections {
    public override val actionId: Int = R.id.toPaymentProcessing

    /**
     * A new Bundle is built on every read, so no caller shares or alters a cached instance.
     */
    public override val arguments: Bundle
      get() {
        val result = Bundle()
        // The test looks at the declared class, not the runtime value, so every call takes the
        // same branch. Parcelable is checked first, so a class implementing both interfaces is
        // written with putParcelable.
        if (Parcelable::class.java.isAssignableFrom(PaymentParams::class.java)) {
          result.putParcelable("paymentParams", this.paymentParams as Parcelable)
        } else if (Serializable::class.java.isAssignableFrom(PaymentParams::class.java)) {
          result.putSerializable("paymentParams", this.paymentParams as Serializable)
        } else {
          // This is reached only when the class implements neither interface. It throws when
          // arguments is read, not when the action is built. Every Java enum is Serializable, so
          // enums take the branch above.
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
        // putString accepts null, so the key is always present even when no phone number was
        // verified.
        result.putString("verifiedPhoneNumber", this.verifiedPhoneNumber)
        return result
      }
  }

  private data class ToPaymentWeb(
    public val adId: Long,
    public val orderId: Long,
    public val adType: AdInType,
    public val config: CreditCardPaymentConfig
  ) : NavDirections {
    public override val actionId: Int = R.id.toPaymentWeb

    public override val arguments: Bundle
      get() {
        val result = Bundle()
        // The ids are primitive longs and go in directly, with no type check.
        result.putLong("adId", this.adId)
        result.putLong("orderId", this.orderId)
        // This uses the same runtime choice between Parcelable and Serializable as the payment
        // arguments, applied first to the ad type and then to the card config.
        if (Parcelable::class.java.isAssignableFrom(AdInType::class.java)) {
          result.putParcelable("adType", this.adType as Parcelable)
        } else if (Serializable::class.java.isAssignableFrom(AdInType::class.java)) {
          result.putSerializable("adType", this.adType as Serializable)
        } else {
          throw UnsupportedOperationException(AdInType::class.java.name +
              " must implement Parcelable or Serializable or must be an Enum.")
        }
        if (Parcelable::class.java.isAssignableFrom(CreditCardPaymentConfig::class.java)) {
          result.putParcelable("config", this.config as Parcelable)
        } else if (Serializable::class.java.isAssignableFrom(CreditCardPaymentConfig::class.java)) {
          result.putSerializable("config", this.config as Serializable)
        } else {
          throw UnsupportedOperationException(CreditCardPaymentConfig::class.java.name +
              " must implement Parcelable or Serializable or must be an Enum.")
        }
        return result
      }
  }
}
