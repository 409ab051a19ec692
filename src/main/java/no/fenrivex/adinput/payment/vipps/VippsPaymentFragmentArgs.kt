/*
 * Holds the Vipps payment screen's navigation arguments and converts them to and from a Bundle or
 * SavedStateHandle under the keys "adId", "config" and "result". On writing, adId is stored as a
 * long. Each model object is stored as Parcelable when its class implements Parcelable, otherwise
 * as Serializable, and the write throws if the class implements neither. On reading, a missing
 * adId falls back to -1, but both the config and result keys must exist, although their values may
 * be null.
 */
package no.fenrivex.adinput.payment.vipps

import android.os.Bundle
import android.os.Parcelable
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NavArgs
import no.fenrivex.adinput.payment.model.VippsPaymentConfig
import no.fenrivex.adinput.payment.model.VippsPaymentResult

/**
 * adId defaults to -1, which the fragment reads as "no ad id". So config and result are the only
 * arguments a caller must pass, and either of them may be null.
 */
data class VippsPaymentFragmentArgs(
    val config: VippsPaymentConfig?,
    val result: VippsPaymentResult?,
    val adId: Long = -1,
) : NavArgs {
    @Suppress("CAST_NEVER_SUCCEEDS")
    fun toBundle(): Bundle {
        val result = Bundle()
        result.putLong("adId", this.adId)
        // The Parcelable check comes first, so a class that implements both interfaces is stored
        // with putParcelable. The branch depends only on the declared class, not on whether config
        // is null, so a null config is still written under its key.
        if (Parcelable::class.java.isAssignableFrom(VippsPaymentConfig::class.java)) {
            result.putParcelable("config", this.config as Parcelable?)
        } else if (java.io.Serializable::class.java.isAssignableFrom(VippsPaymentConfig::class.java)) {
            result.putSerializable("config", this.config as java.io.Serializable?)
        } else {
            throw UnsupportedOperationException(VippsPaymentConfig::class.java.name + " must implement Parcelable or Serializable or must be an Enum.")
        }
        if (Parcelable::class.java.isAssignableFrom(VippsPaymentResult::class.java)) {
            result.putParcelable("result", this.result as Parcelable?)
        } else if (java.io.Serializable::class.java.isAssignableFrom(VippsPaymentResult::class.java)) {
            result.putSerializable("result", this.result as java.io.Serializable?)
        } else {
            throw UnsupportedOperationException(VippsPaymentResult::class.java.name + " must implement Parcelable or Serializable or must be an Enum.")
        }
        return result
    }

    @Suppress("CAST_NEVER_SUCCEEDS")
    fun toSavedStateHandle(): SavedStateHandle {
        val result = SavedStateHandle()
        // SavedStateHandle takes the boxed value directly. Using the same
        // Parcelable-before-Serializable order as toBundle keeps the stored form the same on both
        // paths.
        result["adId"] = this.adId
        if (Parcelable::class.java.isAssignableFrom(VippsPaymentConfig::class.java)) {
            result["config"] = this.config as Parcelable?
        } else if (java.io.Serializable::class.java.isAssignableFrom(VippsPaymentConfig::class.java)) {
            result["config"] = this.config as java.io.Serializable?
        } else {
            throw UnsupportedOperationException(VippsPaymentConfig::class.java.name + " must implement Parcelable or Serializable or must be an Enum.")
        }
        if (Parcelable::class.java.isAssignableFrom(VippsPaymentResult::class.java)) {
            result["result"] = this.result as Parcelable?
        } else if (java.io.Serializable::class.java.isAssignableFrom(VippsPaymentResult::class.java)) {
            result["result"] = this.result as java.io.Serializable?
        } else {
            throw UnsupportedOperationException(VippsPaymentResult::class.java.name + " must implement Parcelable or Serializable or must be an Enum.")
        }
        return result
    }

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): VippsPaymentFragmentArgs {
            // The class loader is set before any reads so that the bundle can unmarshal the app's
            // own Parcelable model classes, which the default loader may not be able to resolve.
            bundle.classLoader = VippsPaymentFragmentArgs::class.java.classLoader
            val __adId : Long
            // A missing adId gives -1, the same as the constructor default. For example, an empty
            // Bundle gets adId -1 here and then throws IllegalArgumentException at the config
            // check below.
            if (bundle.containsKey("adId")) {
                __adId = bundle.getLong("adId")
            } else {
                __adId = -1L
            }
            // Only the key has to be present. A key stored with a null value passes this check and
            // yields a null config, which is exactly how toBundle writes a config that is absent.
            if (!bundle.containsKey("config")) {
                throw IllegalArgumentException("Required argument \"config\" is missing and does not have an android:defaultValue")
            }
            if (!Parcelable::class.java.isAssignableFrom(VippsPaymentConfig::class.java) &&
                    !java.io.Serializable::class.java.isAssignableFrom(VippsPaymentConfig::class.java)) {
                throw UnsupportedOperationException(VippsPaymentConfig::class.java.name +
                        " must implement Parcelable or Serializable or must be an Enum.")
            }
            @Suppress("UNCHECKED_CAST")
            val __config = bundle.get("config") as VippsPaymentConfig?
            if (!bundle.containsKey("result")) {
                throw IllegalArgumentException("Required argument \"result\" is missing and does not have an android:defaultValue")
            }
            if (!Parcelable::class.java.isAssignableFrom(VippsPaymentResult::class.java) &&
                    !java.io.Serializable::class.java.isAssignableFrom(VippsPaymentResult::class.java)) {
                throw UnsupportedOperationException(VippsPaymentResult::class.java.name +
                        " must implement Parcelable or Serializable or must be an Enum.")
            }
            @Suppress("UNCHECKED_CAST")
            val __result = bundle.get("result") as VippsPaymentResult?
            return VippsPaymentFragmentArgs(__config, __result, __adId)
        }

        @JvmStatic
        fun fromSavedStateHandle(savedStateHandle: SavedStateHandle):
                VippsPaymentFragmentArgs {
            val __adId : Long?
            if (savedStateHandle.contains("adId")) {
                __adId = savedStateHandle["adId"]
                if (__adId == null) {
                    throw IllegalArgumentException("Argument \"adId\" of type long does not support null values")
                }
            } else {
                __adId = -1L
            }
            if (!savedStateHandle.contains("config")) {
                throw IllegalArgumentException("Required argument \"config\" is missing and does not have an android:defaultValue")
            }
            if (!Parcelable::class.java.isAssignableFrom(VippsPaymentConfig::class.java) &&
                    !java.io.Serializable::class.java.isAssignableFrom(VippsPaymentConfig::class.java)) {
                throw UnsupportedOperationException(VippsPaymentConfig::class.java.name +
                        " must implement Parcelable or Serializable or must be an Enum.")
            }
            val __config = savedStateHandle.get<VippsPaymentConfig?>("config")
            if (!savedStateHandle.contains("result")) {
                throw IllegalArgumentException("Required argument \"result\" is missing and does not have an android:defaultValue")
            }
            if (!Parcelable::class.java.isAssignableFrom(VippsPaymentResult::class.java) &&
                    !java.io.Serializable::class.java.isAssignableFrom(VippsPaymentResult::class.java)) {
                throw UnsupportedOperationException(VippsPaymentResult::class.java.name +
                        " must implement Parcelable or Serializable or must be an Enum.")
            }
            val __result = savedStateHandle.get<VippsPaymentResult?>("result")
            // Both a null config and a null result are accepted here. The fragment's stateFactory
            // later decides which of the two it needs, based on adId.
            return VippsPaymentFragmentArgs(__config, __result, __adId)
        }
    }
}
