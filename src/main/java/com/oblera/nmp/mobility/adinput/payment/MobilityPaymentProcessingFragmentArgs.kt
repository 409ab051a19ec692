/*
 * Carries the arguments of the mobility payment processing screen and moves them to and from a
 * Bundle or a SavedStateHandle under keys named after the fields. toBundle and fromBundle form one
 * pair and toSavedStateHandle and fromSavedStateHandle the other, so a key or storage choice
 * changed on one side must be changed on the other too. adId, orderId and paymentType are
 * required, and reading throws IllegalArgumentException when any of them is missing. adType,
 * paymentId and paymentStatus fall back to AdInType.UNKNOWN, 0 and PaymentStatus.UNKNOWN. The
 * three object types are stored as Parcelable or Serializable, whichever interface their class
 * implements, checked at runtime.
 */
package com.oblera.nmp.mobility.adinput.payment

import android.os.Bundle
import android.os.Parcelable
import androidx.compose.runtime.internal.StabilityInferred
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NavArgs
import com.oblera.nmp.foundation.adinput.payment.model.PaymentStatus
import com.oblera.nmp.foundation.adinput.payment.model.PaymentType
import java.io.Serializable
import no.fenrivex.android.domain.AdInType

/**
 * The constructor defaults match the fallbacks the readers use for absent keys, so
 * MobilityPaymentProcessingFragmentArgs(1L, 2L, type) and a Bundle holding only adId 1, orderId 2
 * and that paymentType give equal objects, with paymentId 0.
 */
@StabilityInferred(parameters = 1)
data class MobilityPaymentProcessingFragmentArgs(
    val adId: Long,
    val orderId: Long,
    val paymentType: PaymentType,
    val adType: AdInType = AdInType.UNKNOWN,
    val paymentId: Long = 0,
    val paymentStatus: PaymentStatus = PaymentStatus.UNKNOWN
) : NavArgs {
    /**
     * Builds a new Bundle on each call, with the longs put in by putLong so that fromBundle can
     * read them back by getLong under the same key.
     */
    fun toBundle(): Bundle {
        val result = Bundle()
        result.putLong("adId", this.adId)
        result.putLong("orderId", this.orderId)
        // isAssignableFrom tests the class, not the value, so every AdInType value takes the same
        // branch, and the cast after it runs only once the test has passed.
        if (Parcelable::class.java.isAssignableFrom(AdInType::class.java)) {
            result.putParcelable("adType", this.adType as Parcelable)
        } else if (Serializable::class.java.isAssignableFrom(AdInType::class.java)) {
            result.putSerializable("adType", this.adType as Serializable)
        }
        // paymentId is written even at its default of 0, so on reading it comes from the key
        // rather than from the fallback.
        result.putLong("paymentId", this.paymentId)
        // paymentType is required on reading, so how it is stored decides whether fromBundle can
        // rebuild these arguments at all.
        if (Parcelable::class.java.isAssignableFrom(PaymentType::class.java)) {
            result.putParcelable("paymentType", this.paymentType as Parcelable)
        } else if (Serializable::class.java.isAssignableFrom(PaymentType::class.java)) {
            result.putSerializable("paymentType", this.paymentType as Serializable)
        } else {
            // A PaymentType that is neither Parcelable nor Serializable cannot go into the Bundle,
            // so toBundle stops with UnsupportedOperationException rather than return a Bundle
            // that fromBundle would reject for a missing required key.
            throw UnsupportedOperationException(
                PaymentType::class.java.name +
                    " must implement Parcelable or Serializable or must be an Enum."
            )
        }
        // When this key is written, fromBundle reads it back; when it is absent, the reader uses
        // PaymentStatus.UNKNOWN.
        if (Parcelable::class.java.isAssignableFrom(PaymentStatus::class.java)) {
            result.putParcelable("paymentStatus", this.paymentStatus as Parcelable)
        } else if (Serializable::class.java.isAssignableFrom(PaymentStatus::class.java)) {
            result.putSerializable("paymentStatus", this.paymentStatus as Serializable)
        }
        return result
    }

    /**
     * Uses the same keys and the same storage branches as toBundle, so fromSavedStateHandle can
     * read what is stored here.
     */
    fun toSavedStateHandle(): SavedStateHandle {
        val result = SavedStateHandle()
        // The longs are boxed when stored, and fromSavedStateHandle reads them back as Long? and
        // checks them for null.
        result["adId"] = this.adId
        result["orderId"] = this.orderId
        if (Parcelable::class.java.isAssignableFrom(AdInType::class.java)) {
            result["adType"] = this.adType as Parcelable
        } else if (Serializable::class.java.isAssignableFrom(AdInType::class.java)) {
            result["adType"] = this.adType as Serializable
        }
        result["paymentId"] = this.paymentId
        if (Parcelable::class.java.isAssignableFrom(PaymentType::class.java)) {
            result["paymentType"] = this.paymentType as Parcelable
        } else if (Serializable::class.java.isAssignableFrom(PaymentType::class.java)) {
            result["paymentType"] = this.paymentType as Serializable
        } else {
            // Throws for the same reason as in toBundle: a required paymentType that cannot be
            // stored would make fromSavedStateHandle fail later.
            throw UnsupportedOperationException(
                PaymentType::class.java.name +
                    " must implement Parcelable or Serializable or must be an Enum."
            )
        }
        if (Parcelable::class.java.isAssignableFrom(PaymentStatus::class.java)) {
            result["paymentStatus"] = this.paymentStatus as Parcelable
        } else if (Serializable::class.java.isAssignableFrom(PaymentStatus::class.java)) {
            result["paymentStatus"] = this.paymentStatus as Serializable
        }
        return result
    }

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): MobilityPaymentProcessingFragmentArgs {
            // The class loader is set before any read, so the Bundle can unparcel Parcelable
            // values of the app's own classes, such as AdInType, with a loader that can find them.
            bundle.classLoader = MobilityPaymentProcessingFragmentArgs::class.java.classLoader
            val __adId : Long
            // adId has no default, so a Bundle without this key cannot be read at all.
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
            // adType is optional: an absent key gives AdInType.UNKNOWN, but a key that is present
            // and holds null throws, so null is not read as absent.
            val __adType : AdInType?
            if (bundle.containsKey("adType")) {
                // The class test runs only when the key exists, so an AdInType that is neither
                // Parcelable nor Serializable throws UnsupportedOperationException only when a
                // value for it was stored.
                if (Parcelable::class.java.isAssignableFrom(AdInType::class.java) ||
                    Serializable::class.java.isAssignableFrom(AdInType::class.java)) {
                    // The cast to AdInType? keeps a stored null, so the check below can report it.
                    __adType = bundle.get("adType") as AdInType?
                    if (__adType == null) {
                        throw IllegalArgumentException("Argument \"adType\" is marked as non-null but was passed a null value.")
                    }
                } else {
                    throw UnsupportedOperationException(AdInType::class.java.name +
                            " must implement Parcelable or Serializable or must be an Enum.")
                }
            } else {
                __adType = AdInType.UNKNOWN
            }
            val __paymentId : Long
            if (bundle.containsKey("paymentId")) {
                __paymentId = bundle.getLong("paymentId")
            } else {
                __paymentId = 0
            }
            // paymentType is read like adType but has no fallback, so a missing key, a stored null
            // and a type that cannot be stored all throw.
            val __paymentType : PaymentType?
            if (bundle.containsKey("paymentType")) {
                if (Parcelable::class.java.isAssignableFrom(PaymentType::class.java) ||
                    Serializable::class.java.isAssignableFrom(PaymentType::class.java)) {
                    __paymentType = bundle.get("paymentType") as PaymentType?
                    if (__paymentType == null) {
                        throw IllegalArgumentException("Argument \"paymentType\" is marked as non-null but was passed a null value.")
                    }
                } else {
                    throw UnsupportedOperationException(PaymentType::class.java.name +
                            " must implement Parcelable or Serializable or must be an Enum.")
                }
            } else {
                throw IllegalArgumentException("Required argument \"paymentType\" is missing and does not have an android:defaultValue")
            }
            val __paymentStatus : PaymentStatus?
            if (bundle.containsKey("paymentStatus")) {
                if (Parcelable::class.java.isAssignableFrom(PaymentStatus::class.java) ||
                    Serializable::class.java.isAssignableFrom(PaymentStatus::class.java)) {
                    __paymentStatus = bundle.get("paymentStatus") as PaymentStatus?
                    if (__paymentStatus == null) {
                        throw IllegalArgumentException("Argument \"paymentStatus\" is marked as non-null but was passed a null value.")
                    }
                } else {
                    throw UnsupportedOperationException(PaymentStatus::class.java.name +
                            " must implement Parcelable or Serializable or must be an Enum.")
                }
            } else {
                __paymentStatus = PaymentStatus.UNKNOWN
            }
            // Arguments go in constructor order, not reading order; adId, orderId and paymentId
            // are all Long, so swapping two of them would still compile and silently mix up the
            // ids.
            return MobilityPaymentProcessingFragmentArgs(__adId, __orderId, __paymentType, __adType, __paymentId,
                    __paymentStatus)
        }

        @JvmStatic
        fun fromSavedStateHandle(savedStateHandle: SavedStateHandle): MobilityPaymentProcessingFragmentArgs {
            // SavedStateHandle returns a nullable value, so each long is checked for null as well
            // as for a present key, and a key that maps to null throws instead of falling back.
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
            // Follows the same rules as fromBundle: absent gives UNKNOWN, stored null throws.
            val __adType : AdInType?
            if (savedStateHandle.contains("adType")) {
                if (Parcelable::class.java.isAssignableFrom(AdInType::class.java) ||
                    Serializable::class.java.isAssignableFrom(AdInType::class.java)) {
                    __adType = savedStateHandle["adType"]
                    if (__adType == null) {
                        throw IllegalArgumentException("Argument \"adType\" is marked as non-null but was passed a null value")
                    }
                } else {
                    throw UnsupportedOperationException(AdInType::class.java.name +
                            " must implement Parcelable or Serializable or must be an Enum.")
                }
            } else {
                __adType = AdInType.UNKNOWN
            }
            // A missing paymentId gives 0, but a key holding null throws.
            val __paymentId : Long?
            if (savedStateHandle.contains("paymentId")) {
                __paymentId = savedStateHandle["paymentId"]
                if (__paymentId == null) {
                    throw IllegalArgumentException("Argument \"paymentId\" of type long does not support null values")
                }
            } else {
                __paymentId = 0
            }
            // paymentType is required here too: a missing key, a null value and a type that cannot
            // be stored all throw.
            val __paymentType : PaymentType?
            if (savedStateHandle.contains("paymentType")) {
                if (Parcelable::class.java.isAssignableFrom(PaymentType::class.java) ||
                    Serializable::class.java.isAssignableFrom(PaymentType::class.java)) {
                    __paymentType = savedStateHandle["paymentType"]
                    if (__paymentType == null) {
                        throw IllegalArgumentException("Argument \"paymentType\" is marked as non-null but was passed a null value")
                    }
                } else {
                    throw UnsupportedOperationException(PaymentType::class.java.name +
                            " must implement Parcelable or Serializable or must be an Enum.")
                }
            } else {
                throw IllegalArgumentException("Required argument \"paymentType\" is missing and does not have an android:defaultValue")
            }
            val __paymentStatus : PaymentStatus?
            if (savedStateHandle.contains("paymentStatus")) {
                if (Parcelable::class.java.isAssignableFrom(PaymentStatus::class.java) ||
                    Serializable::class.java.isAssignableFrom(PaymentStatus::class.java)) {
                    __paymentStatus = savedStateHandle["paymentStatus"]
                    if (__paymentStatus == null) {
                        throw IllegalArgumentException("Argument \"paymentStatus\" is marked as non-null but was passed a null value")
                    }
                } else {
                    throw UnsupportedOperationException(PaymentStatus::class.java.name +
                            " must implement Parcelable or Serializable or must be an Enum.")
                }
            } else {
                __paymentStatus = PaymentStatus.UNKNOWN
            }
            // Uses the same constructor order as fromBundle, with the same care needed for the
            // three Long values.
            return MobilityPaymentProcessingFragmentArgs(__adId, __orderId, __paymentType, __adType, __paymentId,
                    __paymentStatus)
        }
    }
}
