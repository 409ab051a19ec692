/*
 * Carries the confirmation screen's navigation arguments (an ad id, an order id and an ad type
 * that defaults to AdInType.UNKNOWN) and converts them to and from a Bundle or a SavedStateHandle
 * under the keys "adId", "orderId" and "adType". toBundle and toSavedStateHandle write the same
 * keys that fromBundle and fromSavedStateHandle read, so each writer and its reader round-trip.
 * The readers reject a missing id with IllegalArgumentException and fall back to UNKNOWN when the
 * type key is absent.
 */
package com.oblera.nmp.realestate.adinput.confirmation

import android.os.Bundle
import android.os.Parcelable

import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NavArgs

import java.io.Serializable

import kotlin.jvm.JvmStatic

import no.fenrivex.android.domain.AdInType

data class RealEstateConfirmationFragmentArgs(
    val adId: Long,
    val orderId: Long,
    val adType: AdInType = AdInType.UNKNOWN
) : NavArgs {
    /**
     * The suppression covers the Parcelable and Serializable casts, because which cast runs is
     * decided by the isAssignableFrom test at run time.
     */
    @Suppress("CAST_NEVER_SUCCEEDS")
    fun toBundle(): Bundle {
        val result = Bundle()
        // adType is stored as a Parcelable when AdInType implements it, and otherwise as a
        // Serializable. If it implements neither, no "adType" key is written, and fromBundle later
        // yields UNKNOWN.
        if (Parcelable::class.java.isAssignableFrom(AdInType::class.java)) {
            result.putParcelable("adType", this.adType as Parcelable)
        } else if (Serializable::class.java.isAssignableFrom(AdInType::class.java)) {
            result.putSerializable("adType", this.adType as Serializable)
        }
        result.putLong("adId", this.adId)
        result.putLong("orderId", this.orderId)
        return result
    }

    @Suppress("CAST_NEVER_SUCCEEDS")
    fun toSavedStateHandle(): SavedStateHandle {
        val result = SavedStateHandle()
        if (Parcelable::class.java.isAssignableFrom(AdInType::class.java)) {
            result.set("adType", this.adType as Parcelable)
        } else if (Serializable::class.java.isAssignableFrom(AdInType::class.java)) {
            result.set("adType", this.adType as Serializable)
        }
        result.set("adId", this.adId)
        result.set("orderId", this.orderId)
        return result
    }

    companion object {
        @JvmStatic
        @Suppress("DEPRECATION", "CAST_NEVER_SUCCEEDS")
        fun fromBundle(bundle: Bundle): RealEstateConfirmationFragmentArgs {
            // Setting the class loader lets the Bundle unmarshal a Parcelable or Serializable
            // adType with this app's classes rather than the framework's default loader.
            bundle.classLoader = RealEstateConfirmationFragmentArgs::class.java.classLoader
            val __adType : AdInType
            if (bundle.containsKey("adType")) {
                if (Parcelable::class.java.isAssignableFrom(AdInType::class.java) ||
                        Serializable::class.java.isAssignableFrom(AdInType::class.java)) {
                    // Bundle.get is deprecated, hence the DEPRECATION suppression. A stored null
                    // is rejected, and a value of another type fails the cast with
                    // ClassCastException.
                    __adType = bundle.get("adType") as AdInType?
                            ?: throw IllegalArgumentException("""Argument "adType" is marked as non-null but was passed a null value.""")
                } else {
                    throw UnsupportedOperationException(AdInType::class.java.name +
                            " must implement Parcelable or Serializable or must be an Enum.")
                }
            } else {
                __adType = AdInType.UNKNOWN
            }
            // getLong returns 0 for an absent key, so containsKey is checked first to tell a
            // missing id from a real 0.
            if (!bundle.containsKey("adId")) {
                throw IllegalArgumentException("Required argument \"adId\" is missing and does not have an android:defaultValue")
            }
            val __adId : Long
            __adId = bundle.getLong("adId")
            if (!bundle.containsKey("orderId")) {
                throw IllegalArgumentException("Required argument \"orderId\" is missing and does not have an android:defaultValue")
            }
            val __orderId : Long
            __orderId = bundle.getLong("orderId")
            return RealEstateConfirmationFragmentArgs(__adId, __orderId, __adType)
        }

        @JvmStatic
        @Suppress("CAST_NEVER_SUCCEEDS")
        fun fromSavedStateHandle(savedStateHandle: SavedStateHandle):
                RealEstateConfirmationFragmentArgs {
            val __adType : AdInType
            if (savedStateHandle.contains("adType")) {
                if (Parcelable::class.java.isAssignableFrom(AdInType::class.java) ||
                        Serializable::class.java.isAssignableFrom(AdInType::class.java)) {
                    // The value is read untyped and then cast, so a stored value of another type
                    // throws ClassCastException rather than IllegalArgumentException.
                    __adType = savedStateHandle.get<Any?>("adType") as AdInType?
                            ?: throw IllegalArgumentException("""Argument "adType" is marked as non-null but was passed a null value""")
                } else {
                    throw UnsupportedOperationException(AdInType::class.java.name +
                            " must implement Parcelable or Serializable or must be an Enum.")
                }
            } else {
                __adType = AdInType.UNKNOWN
            }
            if (!savedStateHandle.contains("adId")) {
                throw IllegalArgumentException("Required argument \"adId\" is missing and does not have an android:defaultValue")
            }
            // SavedStateHandle can hold an explicit null under a present key, so presence and
            // non-null are checked separately. A handle with adId set to null passes contains but
            // fails the null check below.
            val __adId : Long?
            __adId = savedStateHandle["adId"]
            if (__adId == null) {
                throw IllegalArgumentException("Argument \"adId\" of type long does not support null values")
            }
            if (!savedStateHandle.contains("orderId")) {
                throw IllegalArgumentException("Required argument \"orderId\" is missing and does not have an android:defaultValue")
            }
            val __orderId : Long?
            __orderId = savedStateHandle["orderId"]
            if (__orderId == null) {
                throw IllegalArgumentException("Argument \"orderId\" of type long does not support null values")
            }
            // Example: a handle holding only adId = 5 and orderId = 9 yields (5, 9, UNKNOWN).
            return RealEstateConfirmationFragmentArgs(__adId, __orderId, __adType)
        }
    }
}
