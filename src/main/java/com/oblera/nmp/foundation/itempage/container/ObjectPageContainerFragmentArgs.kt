/*
 * Holds the navigation arguments for the object page container and converts them to and from a
 * Bundle or a SavedStateHandle under the same four keys. Both to-methods write every field,
 * including a null trackingParams. The from-methods require adId and masterDetailType, throwing
 * IllegalArgumentException when either is missing or null. When their keys are absent,
 * showBottomBar becomes true and trackingParams becomes null. A round trip through either pair
 * gives back an equal instance, because data class equality compares all four fields.
 */
package com.oblera.nmp.foundation.itempage.container

import android.os.Bundle
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NavArgs

/**
 * adId and masterDetailType have no defaults, so both readers throw when either is absent.
 */
public data class ObjectPageContainerFragmentArgs(
    public val adId: String,
    public val masterDetailType: Int,
    public val showBottomBar: Boolean = true,
    public val trackingParams: String? = null
) : NavArgs {
    public fun toBundle(): Bundle {
        val result = Bundle()
        result.putString("adId", this.adId)
        result.putBoolean("showBottomBar", this.showBottomBar)
        result.putString("trackingParams", this.trackingParams)
        result.putInt("masterDetailType", this.masterDetailType)
        return result
    }

    public fun toSavedStateHandle(): SavedStateHandle {
        val result = SavedStateHandle()
        result.set("adId", this.adId)
        result.set("showBottomBar", this.showBottomBar)
        result.set("trackingParams", this.trackingParams)
        result.set("masterDetailType", this.masterDetailType)
        return result
    }

    public companion object {
        @JvmStatic
        public fun fromBundle(bundle: Bundle): ObjectPageContainerFragmentArgs {
            // The class loader is set before any value is read, so the Bundle unmarshals with this
            // class's loader.
            bundle.classLoader = ObjectPageContainerFragmentArgs::class.java.classLoader
            val __adId : String?
            if (bundle.containsKey("adId")) {
                __adId = bundle.getString("adId")
                if (__adId == null) {
                    throw IllegalArgumentException("Argument \"adId\" is marked as non-null but was passed a null value.")
                }
            } else {
                throw IllegalArgumentException("Required argument \"adId\" is missing and does not have an android:defaultValue")
            }
            val __showBottomBar : Boolean
            // getBoolean is reached only when the key exists, so an absent key yields true rather
            // than getBoolean's false default.
            __showBottomBar = if (bundle.containsKey("showBottomBar")) {
                bundle.getBoolean("showBottomBar")
            } else {
                true
            }
            val __trackingParams : String?
            if (bundle.containsKey("trackingParams")) {
                __trackingParams = bundle.getString("trackingParams")
            } else {
                __trackingParams = null
            }
            val __masterDetailType : Int
            // The containsKey check matters because getInt returns 0 for a missing key, which
            // would otherwise pass silently as masterDetailType 0.
            if (bundle.containsKey("masterDetailType")) {
                __masterDetailType = bundle.getInt("masterDetailType")
            } else {
                throw IllegalArgumentException("Required argument \"masterDetailType\" is missing and does not have an android:defaultValue")
            }
            return ObjectPageContainerFragmentArgs(__adId, __masterDetailType, __showBottomBar,
                    __trackingParams)
        }

        @JvmStatic
        public fun fromSavedStateHandle(savedStateHandle: SavedStateHandle):
                ObjectPageContainerFragmentArgs {
            val __adId : String?
            if (savedStateHandle.contains("adId")) {
                __adId = savedStateHandle["adId"]
                if (__adId == null) {
                    throw IllegalArgumentException("Argument \"adId\" is marked as non-null but was passed a null value")
                }
            } else {
                throw IllegalArgumentException("Required argument \"adId\" is missing and does not have an android:defaultValue")
            }
            // This is nullable because the handle can store an explicit null under this key. The
            // check below rejects that case, while a missing key falls back to true.
            val __showBottomBar : Boolean?
            __showBottomBar = if (savedStateHandle.contains("showBottomBar")) {
                savedStateHandle["showBottomBar"]
            } else {
                true
            }
            if (__showBottomBar == null) {
                throw IllegalArgumentException("Argument \"showBottomBar\" of type boolean does not support null values")
            }
            val __trackingParams : String?
            if (savedStateHandle.contains("trackingParams")) {
                __trackingParams = savedStateHandle["trackingParams"]
            } else {
                __trackingParams = null
            }
            val __masterDetailType : Int?
            if (savedStateHandle.contains("masterDetailType")) {
                __masterDetailType = savedStateHandle["masterDetailType"]
                if (__masterDetailType == null) {
                    throw IllegalArgumentException("Argument \"masterDetailType\" of type integer does not support null values")
                }
            } else {
                throw IllegalArgumentException("Required argument \"masterDetailType\" is missing and does not have an android:defaultValue")
            }
            // Arguments are passed by position in constructor order, with masterDetailType before
            // showBottomBar, which differs from the order in which they were read.
            return ObjectPageContainerFragmentArgs(__adId, __masterDetailType, __showBottomBar,
                    __trackingParams)
        }
    }
}
