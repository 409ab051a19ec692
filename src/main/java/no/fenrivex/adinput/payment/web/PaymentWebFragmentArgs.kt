/*
 * Holds the four required arguments of the payment web screen and converts them to and from a
 * Bundle or a SavedStateHandle under the keys adId, orderId, adType and config. The two Long ids
 * are stored directly. adType and config are stored as Parcelable when their class implements it,
 * otherwise as Serializable, and a class that is neither makes every conversion throw
 * UnsupportedOperationException. The readers require all four keys with non-null values and throw
 * IllegalArgumentException otherwise, so a round trip through either container gives back an equal
 * data class.
 */
package no.fenrivex.adinput.payment.web

import android.os.Bundle
import android.os.Parcelable
import androidx.compose.runtime.internal.StabilityInferred
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NavArgs
import java.io.Serializable
import kotlin.jvm.JvmStatic
import no.fenrivex.adinput.payment.model.CreditCardPaymentConfig
import no.fenrivex.android.domain.AdInType

/**
 * Every property is non-null and has no default, so the caller must supply all four values.
 */
@StabilityInferred(parameters = 0)
data class PaymentWebFragmentArgs(
    val adId: Long,
    val orderId: Long,
    val adType: AdInType,
    val config: CreditCardPaymentConfig
) : NavArgs {
    @SuppressWarnings("CyclomaticComplexMethod")
    fun toBundle(): Bundle {
        val result = Bundle()
        result.putLong("adId", this.adId)
        result.putLong("orderId", this.orderId)
        // The check is made on the class, not on the value, so in a given build only one branch
        // can run. An enum passes as Serializable because java.lang.Enum implements it, which is
        // why the error message mentions enums.
        if (Parcelable::class.java.isAssignableFrom(AdInType::class.java)) {
            result.putParcelable("adType", this.adType as Parcelable)
        } else if (Serializable::class.java.isAssignableFrom(AdInType::class.java)) {
            result.putSerializable("adType", this.adType as Serializable)
        } else {
            throw UnsupportedOperationException(AdInType::class.java.name + " must implement Parcelable or Serializable or must be an Enum.")
        }
        if (Parcelable::class.java.isAssignableFrom(CreditCardPaymentConfig::class.java)) {
            result.putParcelable("config", this.config as Parcelable)
        } else if (Serializable::class.java.isAssignableFrom(CreditCardPaymentConfig::class.java)) {
            result.putSerializable("config", this.config as Serializable)
        } else {
            throw UnsupportedOperationException(CreditCardPaymentConfig::class.java.name + " must implement Parcelable or Serializable or must be an Enum.")
        }
        return result
    }

    /**
     * This uses the same keys and the same Parcelable-then-Serializable order as toBundle, so
     * fromSavedStateHandle can read back what this writes.
     */
    @SuppressWarnings("CyclomaticComplexMethod")
    fun toSavedStateHandle(): SavedStateHandle {
        val result = SavedStateHandle()
        result["adId"] = this.adId
        result["orderId"] = this.orderId
        if (Parcelable::class.java.isAssignableFrom(AdInType::class.java)) {
            result["adType"] = this.adType as Parcelable
        } else if (Serializable::class.java.isAssignableFrom(AdInType::class.java)) {
            result["adType"] = this.adType as Serializable
        } else {
            throw UnsupportedOperationException(AdInType::class.java.name + " must implement Parcelable or Serializable or must be an Enum.")
        }
        if (Parcelable::class.java.isAssignableFrom(CreditCardPaymentConfig::class.java)) {
            result["config"] = this.config as Parcelable
        } else if (Serializable::class.java.isAssignableFrom(CreditCardPaymentConfig::class.java)) {
            result["config"] = this.config as Serializable
        } else {
            throw UnsupportedOperationException(CreditCardPaymentConfig::class.java.name + " must implement Parcelable or Serializable or must be an Enum.")
        }
        return result
    }

    /**
     * Both readers are static for Java callers. They fail on the first missing or null argument,
     * checked in the order adId, orderId, adType, config.
     */
    companion object {
        @JvmStatic
        @SuppressWarnings("CyclomaticComplexMethod")
        fun fromBundle(bundle: Bundle): PaymentWebFragmentArgs {
            // The bundle is pointed at this class's loader before any get, so the stored adType
            // and config can be unmarshalled into their own classes.
            bundle.classLoader = PaymentWebFragmentArgs::class.java.classLoader
            val __adId : Long
            // containsKey is checked first because getLong returns 0 for an absent key, and that 0
            // could not be told apart from a real id of 0.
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
                    Serializable::class.java.isAssignableFrom(AdInType::class.java)
                ) {
                    // bundle.get returns an untyped value. Casting to the nullable type lets a
                    // stored null reach the explicit check below instead of failing here.
                    __adType = bundle.get("adType") as AdInType?
                } else {
                    throw UnsupportedOperationException(AdInType::class.java.name +
                            " must implement Parcelable or Serializable or must be an Enum.")
                }
                // A key that is present but holds null is rejected separately from a missing key,
                // so each case gets its own message.
                if (__adType == null) {
                    throw IllegalArgumentException("Argument \"adType\" is marked as non-null but was passed a null value.")
                }
            } else {
                throw IllegalArgumentException("Required argument \"adType\" is missing and does not have an android:defaultValue")
            }
            val __config : CreditCardPaymentConfig?
            if (bundle.containsKey("config")) {
                if (Parcelable::class.java.isAssignableFrom(CreditCardPaymentConfig::class.java) ||
                    Serializable::class.java.isAssignableFrom(CreditCardPaymentConfig::class.java)
                ) {
                    __config = bundle.get("config") as CreditCardPaymentConfig?
                } else {
                    throw UnsupportedOperationException(CreditCardPaymentConfig::class.java.name +
                            " must implement Parcelable or Serializable or must be an Enum.")
                }
                if (__config == null) {
                    throw IllegalArgumentException("Argument \"config\" is marked as non-null but was passed a null value.")
                }
            } else {
                throw IllegalArgumentException("Required argument \"config\" is missing and does not have an android:defaultValue")
            }
            // For example, a bundle with adId 42, orderId 7 and a valid adType and config yields
            // PaymentWebFragmentArgs(42, 7, adType, config). Calling toBundle on that result and
            // reading it back gives an equal instance.
            return PaymentWebFragmentArgs(adId = __adId,
                orderId = __orderId, adType = __adType, config = __config)
        }

        @JvmStatic
        @SuppressWarnings("CyclomaticComplexMethod")
        fun fromSavedStateHandle(savedStateHandle: SavedStateHandle): PaymentWebFragmentArgs {
            // This is declared Long? because SavedStateHandle values are nullable. A stored null
            // is reported as unsupported for a long instead of becoming 0.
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
                    Serializable::class.java.isAssignableFrom(AdInType::class.java)
                ) {
                    // The expected type comes from the declared type of __adType. Unlike
                    // fromBundle, no class loader is set first.
                    __adType = savedStateHandle["adType"]
                } else {
                    throw UnsupportedOperationException(AdInType::class.java.name +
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
                    Serializable::class.java.isAssignableFrom(CreditCardPaymentConfig::class.java)
                ) {
                    __config = savedStateHandle["config"]
                } else {
                    throw UnsupportedOperationException(CreditCardPaymentConfig::class.java.name +
                            " must implement Parcelable or Serializable or must be an Enum.")
                }
                if (__config == null) {
                    throw IllegalArgumentException("Argument \"config\" is marked as non-null but was passed a null value")
                }
            } else {
                throw IllegalArgumentException("Required argument \"config\" is missing and does not have an android:defaultValue")
            }
            // After the null checks, __adId and __orderId are smart-cast to Long, so the
            // constructor receives non-null values.
            return PaymentWebFragmentArgs(adId = __adId,
                orderId = __orderId, adType = __adType, config = __config)
        }
    }
}
