/*
 * Carries the three navigation arguments of the ad management screen and converts them to and from
 * a Bundle or a SavedStateHandle under the keys "adId", "title" and "imageUrl". toBundle and
 * toSavedStateHandle write all three values. fromBundle and fromSavedStateHandle read them back
 * and throw IllegalArgumentException when a key is absent or a string value is null, and the
 * handle path also rejects a null id. A round trip through either form therefore gives back an
 * equal instance. Both pairs use the same keys, so writers and readers must be changed together if
 * a key is renamed.
 */
package no.fenrivex.recommerce.adinput.managead

import android.os.Bundle
import androidx.compose.runtime.internal.StabilityInferred
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NavArgs
import kotlin.jvm.JvmStatic

@StabilityInferred(parameters = 1)
data class AdManagementFragmentArgs(
    public val adId: Long,
    public val title: String,
    public val imageUrl: String
) : NavArgs {
    public fun toBundle(): Bundle {
        val result = Bundle()
        result.putLong("adId", this.adId)
        result.putString("title", this.title)
        result.putString("imageUrl", this.imageUrl)
        return result
    }

    public fun toSavedStateHandle(): SavedStateHandle {
        val result = SavedStateHandle()
        result.set("adId", this.adId)
        result.set("title", this.title)
        result.set("imageUrl", this.imageUrl)
        return result
    }

    public companion object {
        @JvmStatic
        public fun fromBundle(bundle: Bundle): AdManagementFragmentArgs {
            // The class loader is set before any value is read, so the bundle can unparcel its
            // contents with this module's classes.
            bundle.classLoader = AdManagementFragmentArgs::class.java.classLoader
            val __adId : Long
            // Absence is checked with containsKey because getLong returns 0 for a missing key,
            // which would otherwise look the same as a stored id of 0.
            if (bundle.containsKey("adId")) {
                __adId = bundle.getLong("adId")
            } else {
                throw IllegalArgumentException("Required argument \"adId\" is missing and does not have an android:defaultValue")
            }
            val __title : String?
            if (bundle.containsKey("title")) {
                __title = bundle.getString("title")
                // getString can return null even when the key is present, for example after
                // putString("title", null), so a null value is rejected separately from a missing
                // key.
                if (__title == null) {
                    throw IllegalArgumentException("Argument \"title\" is marked as non-null but was passed a null value.")
                }
            } else {
                throw IllegalArgumentException("Required argument \"title\" is missing and does not have an android:defaultValue")
            }
            val __imageUrl : String?
            if (bundle.containsKey("imageUrl")) {
                __imageUrl = bundle.getString("imageUrl")
                if (__imageUrl == null) {
                    throw IllegalArgumentException("Argument \"imageUrl\" is marked as non-null but was passed a null value.")
                }
            } else {
                throw IllegalArgumentException("Required argument \"imageUrl\" is missing and does not have an android:defaultValue")
            }
            return AdManagementFragmentArgs(__adId, __title, __imageUrl)
        }

        @JvmStatic
        public fun fromSavedStateHandle(savedStateHandle: SavedStateHandle):
                AdManagementFragmentArgs {
            // The id is read as a nullable Long because the handle stores boxed values and can
            // hold null under a present key. Unlike the Bundle path, a null id is rejected here.
            val __adId : Long?
            if (savedStateHandle.contains("adId")) {
                __adId = savedStateHandle["adId"]
                if (__adId == null) {
                    throw IllegalArgumentException("Argument \"adId\" of type long does not support null values")
                }
            } else {
                throw IllegalArgumentException("Required argument \"adId\" is missing and does not have an android:defaultValue")
            }
            val __title : String?
            if (savedStateHandle.contains("title")) {
                __title = savedStateHandle["title"]
                if (__title == null) {
                    throw IllegalArgumentException("Argument \"title\" is marked as non-null but was passed a null value")
                }
            } else {
                throw IllegalArgumentException("Required argument \"title\" is missing and does not have an android:defaultValue")
            }
            val __imageUrl : String?
            if (savedStateHandle.contains("imageUrl")) {
                __imageUrl = savedStateHandle["imageUrl"]
                if (__imageUrl == null) {
                    throw IllegalArgumentException("Argument \"imageUrl\" is marked as non-null but was passed a null value")
                }
            } else {
                throw IllegalArgumentException("Required argument \"imageUrl\" is missing and does not have an android:defaultValue")
            }
            return AdManagementFragmentArgs(__adId, __title, __imageUrl)
        }
    }
}
