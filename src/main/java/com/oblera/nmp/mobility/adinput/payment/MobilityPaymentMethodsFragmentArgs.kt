/*
 * Carries the payment-methods screen's navigation arguments and converts them to and from a Bundle
 * or a SavedStateHandle under the keys adId, orderId and adType. Both readers require adId and
 * orderId and throw IllegalArgumentException if either key is absent. adType is optional and falls
 * back to AdInType.UNKNOWN, which matches the constructor default. The writers store adType as
 * Parcelable or Serializable, depending on which interface AdInType implements at runtime. The
 * readers throw UnsupportedOperationException when adType is present but AdInType implements
 * neither, and they reject a present but null adType instead of defaulting it.
 */
package com.oblera.nmp.mobility.adinput.payment

import android.os.Bundle
import android.os.Parcelable

import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NavArgs

import java.io.Serializable

import kotlin.jvm.JvmStatic

import no.fenrivex.android.domain.AdInType

data class MobilityPaymentMethodsFragmentArgs(
    val adId: Long,
    val orderId: Long,
    val adType: AdInType = AdInType.UNKNOWN,
) : NavArgs {
    fun toBundle(): Bundle {
        val result = Bundle()
        result.putLong("adId", this.adId)
        result.putLong("orderId", this.orderId)
        // If AdInType implements neither interface, no adType entry is written, and fromBundle
        // then reads back UNKNOWN.
        if (Parcelable::class.java.isAssignableFrom(AdInType::class.java)) {
            result.putParcelable("adType", this.adType as Parcelable)
        } else if (Serializable::class.java.isAssignableFrom(AdInType::class.java)) {
            result.putSerializable("adType", this.adType as Serializable)
        }
        return result
    }

    fun toSavedStateHandle(): SavedStateHandle {
        val result = SavedStateHandle()
        result.set("adId", this.adId)
        result.set("orderId", this.orderId)
        // Uses the same runtime interface check as toBundle, so both writers store adType in the
        // same form.
        if (Parcelable::class.java.isAssignableFrom(AdInType::class.java)) {
            result.set("adType", this.adType as Parcelable)
        } else if (Serializable::class.java.isAssignableFrom(AdInType::class.java)) {
            result.set("adType", this.adType as Serializable)
        }
        return result
    }

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): MobilityPaymentMethodsFragmentArgs {
            // The class loader is set before any read so that a Parcelable adType can be
            // unmarshalled with this class's loader.
            bundle.setClassLoader(MobilityPaymentMethodsFragmentArgs::class.java.classLoader)
            if (!bundle.containsKey("adId")) {
                throw IllegalArgumentException("Required argument \"adId\" is missing and does not have an android:defaultValue")
            }
            // getLong returns 0 for a missing key, which is why presence is checked first. A
            // missing adId would otherwise turn silently into ad 0.
            val adId = bundle.getLong("adId")
            if (!bundle.containsKey("orderId")) {
                throw IllegalArgumentException("Required argument \"orderId\" is missing and does not have an android:defaultValue")
            }
            val orderId = bundle.getLong("orderId")
            val adType: AdInType?
            if (bundle.containsKey("adType")) {
                if (!Parcelable::class.java.isAssignableFrom(AdInType::class.java) &&
                    !Serializable::class.java.isAssignableFrom(AdInType::class.java)
                ) {
                    throw UnsupportedOperationException(
                        AdInType::class.java.name + " must implement Parcelable or Serializable or must be an Enum.",
                    )
                }
                // Reads the value untyped through the deprecated Bundle.get and casts it. A
                // non-null value of another type fails the cast with ClassCastException.
                @Suppress("DEPRECATION")
                adType = bundle.get("adType") as AdInType?
                if (adType == null) {
                    throw IllegalArgumentException("Argument \"adType\" is marked as non-null but was passed a null value.")
                }
            } else {
                // A missing adType is not an error. For example, a bundle holding only adId=5 and
                // orderId=7 yields (5, 7, UNKNOWN).
                adType = AdInType.UNKNOWN
            }
            return MobilityPaymentMethodsFragmentArgs(adId, orderId, adType)
        }

        @JvmStatic
        fun fromSavedStateHandle(savedStateHandle: SavedStateHandle): MobilityPaymentMethodsFragmentArgs {
            if (!savedStateHandle.contains("adId")) {
                throw IllegalArgumentException("Required argument \"adId\" is missing and does not have an android:defaultValue")
            }
            // A SavedStateHandle can hold null under a present key, so a null value is rejected
            // separately from a missing key.
            val adId = savedStateHandle.get<Long>("adId")
                ?: throw IllegalArgumentException("Argument \"adId\" of type long does not support null values")
            if (!savedStateHandle.contains("orderId")) {
                throw IllegalArgumentException("Required argument \"orderId\" is missing and does not have an android:defaultValue")
            }
            val orderId = savedStateHandle.get<Long>("orderId")
                ?: throw IllegalArgumentException("Argument \"orderId\" of type long does not support null values")
            val adType: AdInType?
            if (savedStateHandle.contains("adType")) {
                if (!Parcelable::class.java.isAssignableFrom(AdInType::class.java) &&
                    !Serializable::class.java.isAssignableFrom(AdInType::class.java)
                ) {
                    throw UnsupportedOperationException(
                        AdInType::class.java.name + " must implement Parcelable or Serializable or must be an Enum.",
                    )
                }
                // A present key holding null is rejected below rather than mapped to UNKNOWN. Only
                // a missing key gets the default.
                adType = savedStateHandle.get<AdInType?>("adType")
                if (adType == null) {
                    throw IllegalArgumentException("Argument \"adType\" is marked as non-null but was passed a null value")
                }
            } else {
                adType = AdInType.UNKNOWN
            }
            return MobilityPaymentMethodsFragmentArgs(adId, orderId, adType)
        }
    }
}
