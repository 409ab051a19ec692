/*
 * Carries the add-photos screen's navigation arguments, an ad type and an ad id, and converts them
 * to and from a Bundle or a SavedStateHandle under the keys "adType" and "adId". When writing,
 * adType is stored as Parcelable or Serializable, whichever AdInType implements, and an exception
 * is thrown if it implements neither; the readers apply the same check. adId is optional and falls
 * back to -1 when absent. adType is required and non-null, so a missing or null entry raises
 * IllegalArgumentException.
 */
package no.fenrivex.recommerce.photoupload

import android.os.Bundle
import android.os.Parcelable

import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NavArgs

import java.io.Serializable

import kotlin.jvm.JvmStatic

import no.fenrivex.android.domain.AdInType

data class RecommerceAddPhotosFragmentArgs(
    val adType: AdInType,
    val adId: Long = -1L,
) : NavArgs {
    fun toBundle(): Bundle {
        val result = Bundle()
        result.putLong("adId", this.adId)
        // The check is on the class, not the instance, so every instance takes the same branch;
        // Parcelable is chosen if AdInType implements both.
        if (Parcelable::class.java.isAssignableFrom(AdInType::class.java)) {
            result.putParcelable("adType", this.adType as Parcelable)
        } else if (Serializable::class.java.isAssignableFrom(AdInType::class.java)) {
            result.putSerializable("adType", this.adType as Serializable)
        } else {
            throw UnsupportedOperationException(AdInType::class.java.name + " must implement Parcelable or Serializable or must be an Enum.")
        }

        return result
    }

    /**
     * Stores values directly in the handle, with the same Parcelable-before-Serializable
     * preference as toBundle.
     */
    fun toSavedStateHandle(): SavedStateHandle {
        val result = SavedStateHandle()
        result["adId"] = this.adId
        if (Parcelable::class.java.isAssignableFrom(AdInType::class.java)) {
            result["adType"] = this.adType as Parcelable
        } else if (Serializable::class.java.isAssignableFrom(AdInType::class.java)) {
            result["adType"] = this.adType as Serializable
        } else {
            throw UnsupportedOperationException(AdInType::class.java.name + " must implement Parcelable or Serializable or must be an Enum.")
        }

        return result
    }

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): RecommerceAddPhotosFragmentArgs {
            // Setting the class loader lets the Bundle unmarshal adType using the app's own
            // classes.
            bundle.classLoader = RecommerceAddPhotosFragmentArgs::class.java.classLoader
            val adId: Long
            if (bundle.containsKey("adId")) {
                adId = bundle.getLong("adId")
            } else {
                adId = -1L
            }

            val adType: AdInType?
            if (bundle.containsKey("adType")) {
                if (!Parcelable::class.java.isAssignableFrom(AdInType::class.java) && !Serializable::class.java.isAssignableFrom(
                        AdInType::class.java
                    )
                ) {
                    throw UnsupportedOperationException(AdInType::class.java.name + " must implement Parcelable or Serializable or must be an Enum.")
                }

                // The cast is nullable, so a stored null reaches the explicit check below instead
                // of failing here; a value of the wrong type still throws ClassCastException.
                adType = bundle.get("adType") as AdInType?
                if (adType == null) {
                    throw IllegalArgumentException("Argument \"adType\" is marked as non-null but was passed a null value.")
                }
            } else {
                throw IllegalArgumentException("Required argument \"adType\" is missing and does not have an android:defaultValue")
            }

            return RecommerceAddPhotosFragmentArgs(adType, adId)
        }

        @JvmStatic
        fun fromSavedStateHandle(savedStateHandle: SavedStateHandle): RecommerceAddPhotosFragmentArgs {
            val adId: Long
            if (savedStateHandle.contains("adId")) {
                // Unlike fromBundle, a key that is present but holds null throws instead of
                // defaulting to -1.
                adId = savedStateHandle.get<Long>("adId")
                    ?: throw IllegalArgumentException("Argument \"adId\" of type long does not support null values")
            } else {
                adId = -1L
            }

            // require throws IllegalArgumentException, the same error type the Bundle path uses
            // for a missing adType.
            require(savedStateHandle.contains("adType")) { "Required argument \"adType\" is missing and does not have an android:defaultValue" }
            if (!Parcelable::class.java.isAssignableFrom(AdInType::class.java) && !Serializable::class.java.isAssignableFrom(
                    AdInType::class.java
                )
            ) {
                throw UnsupportedOperationException(AdInType::class.java.name + " must implement Parcelable or Serializable or must be an Enum.")
            }

            val adType = savedStateHandle.get<AdInType>("adType")
            if (adType == null) {
                throw IllegalArgumentException("Argument \"adType\" is marked as non-null but was passed a null value")
            }
            return RecommerceAddPhotosFragmentArgs(adType, adId)
        }
    }
}
