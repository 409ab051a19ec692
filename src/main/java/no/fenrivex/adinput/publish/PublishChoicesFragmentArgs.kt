/*
 * Holds the three navigation arguments of the publish-choices screen and converts them to and from
 * a Bundle or a SavedStateHandle under the keys "adId", "adType" and "choicesUrl". The writers
 * store adType as Parcelable when AdInType implements it, otherwise as Serializable, and throw
 * UnsupportedOperationException if it implements neither. The readers make the same class check
 * and throw IllegalArgumentException for any missing key or null value, so a partly filled source
 * never yields an instance.
 */
package no.fenrivex.adinput.publish

import android.os.Bundle
import android.os.Parcelable
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NavArgs
import java.io.Serializable
import no.fenrivex.android.domain.AdInType

data class PublishChoicesFragmentArgs(
        val adId: Long,
        val adType: AdInType,
        val choicesUrl: String
) : NavArgs {
    /**
     * These keys must match the ones fromBundle reads; if only one side is renamed, fromBundle
     * throws for a missing argument.
     */
    fun toBundle(): Bundle {
        val __result = Bundle()
        __result.putLong("adId", this.adId)
        // The check looks at the class, not the value, so every instance takes the same branch,
        // and a type implementing both interfaces goes through putParcelable.
        if (Parcelable::class.java.isAssignableFrom(AdInType::class.java)) {
            __result.putParcelable("adType", this.adType as Parcelable)
        } else if (Serializable::class.java.isAssignableFrom(AdInType::class.java)) {
            __result.putSerializable("adType", this.adType as Serializable)
        } else {
            throw UnsupportedOperationException(AdInType::class.java.name +
                    " must implement Parcelable or Serializable or must be an Enum.")
        }
        __result.putString("choicesUrl", this.choicesUrl)
        return __result
    }

    /**
     * Follows the same key and type rules as toBundle, but stores plain objects in the handle's
     * map.
     */
    fun toSavedStateHandle(): SavedStateHandle {
        val __result = SavedStateHandle()
        __result.set("adId", this.adId)
        if (Parcelable::class.java.isAssignableFrom(AdInType::class.java)) {
            __result.set("adType", this.adType as Parcelable)
        } else if (Serializable::class.java.isAssignableFrom(AdInType::class.java)) {
            __result.set("adType", this.adType as Serializable)
        } else {
            throw UnsupportedOperationException(AdInType::class.java.name +
                    " must implement Parcelable or Serializable or must be an Enum.")
        }
        __result.set("choicesUrl", this.choicesUrl)
        return __result
    }

    companion object {
        @JvmStatic
        fun fromBundle(__bundle: Bundle): PublishChoicesFragmentArgs {
            // The class loader is set before any read so the Bundle can unparcel the adType object
            // with this app's classes.
            __bundle.classLoader = PublishChoicesFragmentArgs::class.java.classLoader
            val __adId : Long
            // containsKey is needed because getLong returns 0 for an absent key, which would pass
            // silently as an id of 0.
            if (__bundle.containsKey("adId")) {
                __adId = __bundle.getLong("adId")
            } else {
                throw IllegalArgumentException("Required argument \"adId\" is missing and does not have an android:defaultValue")
            }
            val __adType : AdInType?
            if (__bundle.containsKey("adType")) {
                if (Parcelable::class.java.isAssignableFrom(AdInType::class.java) ||
                        Serializable::class.java.isAssignableFrom(AdInType::class.java)) {
                    // Bundle.get returns the stored object whether it was written with
                    // putParcelable or putSerializable, so one cast covers both branches of
                    // toBundle.
                    __adType = __bundle.get("adType") as AdInType?
                } else {
                    throw UnsupportedOperationException(AdInType::class.java.name +
                            " must implement Parcelable or Serializable or must be an Enum.")
                }
                // A key that is present but null is still rejected, for example after
                // putSerializable("adType", null).
                if (__adType == null) {
                    throw IllegalArgumentException("Argument \"adType\" is marked as non-null but was passed a null value.")
                }
            } else {
                throw IllegalArgumentException("Required argument \"adType\" is missing and does not have an android:defaultValue")
            }
            val __choicesUrl : String?
            if (__bundle.containsKey("choicesUrl")) {
                // getString gives null for a stored null and also for a non-String value under
                // this key, so both cases fail here.
                __choicesUrl = __bundle.getString("choicesUrl")
                if (__choicesUrl == null) {
                    throw IllegalArgumentException("Argument \"choicesUrl\" is marked as non-null but was passed a null value.")
                }
            } else {
                throw IllegalArgumentException("Required argument \"choicesUrl\" is missing and does not have an android:defaultValue")
            }
            // All three locals were checked for null above, so smart casts let them be passed as
            // non-null constructor arguments.
            return PublishChoicesFragmentArgs(__adId, __adType, __choicesUrl)
        }

        @JvmStatic
        fun fromSavedStateHandle(__savedStateHandle: SavedStateHandle): PublishChoicesFragmentArgs {
            val __adId : Long?
            if (__savedStateHandle.contains("adId")) {
                // The handle stores boxed values, so adId is read as Long? and a stored null has
                // to be rejected explicitly, unlike the Bundle path.
                __adId = __savedStateHandle["adId"]
                if (__adId == null) {
                    throw IllegalArgumentException("Argument \"adId\" of type long does not support null values")
                }
            } else {
                throw IllegalArgumentException("Required argument \"adId\" is missing and does not have an android:defaultValue")
            }
            val __adType : AdInType?
            if (__savedStateHandle.contains("adType")) {
                if (Parcelable::class.java.isAssignableFrom(AdInType::class.java) ||
                        Serializable::class.java.isAssignableFrom(AdInType::class.java)) {
                    __adType = __savedStateHandle["adType"]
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
            val __choicesUrl : String?
            if (__savedStateHandle.contains("choicesUrl")) {
                __choicesUrl = __savedStateHandle["choicesUrl"]
                if (__choicesUrl == null) {
                    throw IllegalArgumentException("Argument \"choicesUrl\" is marked as non-null but was passed a null value")
                }
            } else {
                throw IllegalArgumentException("Required argument \"choicesUrl\" is missing and does not have an android:defaultValue")
            }
            return PublishChoicesFragmentArgs(__adId, __adType, __choicesUrl)
        }
    }
}
