/*
 * Carries the three Long ids the notification detail screen needs and converts them to and from
 * the two containers navigation uses, Bundle and SavedStateHandle. Both writers store each value
 * under a key equal to its property name, and both readers look up the same keys, so a round trip
 * yields an equal instance. Readers require every key and throw IllegalArgumentException on the
 * first one missing; the SavedStateHandle reader also rejects a stored null.
 */
package no.fenrivex.notificationcenter

import android.os.Bundle
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NavArgs

data class NotificationDetailFragmentArgs(
    val firstItemId: Long,
    val searchId: Long,
    val lastViewedId: Long
) : NavArgs {
    /**
     * Each value is written with putLong and read back by fromBundle with getLong, so a key
     * renamed here must be renamed there too.
     */
    fun toBundle(): Bundle {
        val result = Bundle()
        result.putLong("firstItemId", this.firstItemId)
        result.putLong("searchId", this.searchId)
        result.putLong("lastViewedId", this.lastViewedId)
        return result
    }

    fun toSavedStateHandle(): SavedStateHandle {
        val result = SavedStateHandle()
        result.set("firstItemId", this.firstItemId)
        result.set("searchId", this.searchId)
        result.set("lastViewedId", this.lastViewedId)
        return result
    }

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): NotificationDetailFragmentArgs {
            // The class loader is set before any lookup so the bundle unparcels its contents with
            // this class's loader.
            bundle.setClassLoader(NotificationDetailFragmentArgs::class.java.classLoader)
            val __firstItemId : Long
            // containsKey is checked first because getLong returns 0 for an absent key, which
            // would otherwise pass as a real id; keys are checked in the order firstItemId,
            // searchId, lastViewedId, so only the first missing one is reported.
            if (bundle.containsKey("firstItemId")) {
                __firstItemId = bundle.getLong("firstItemId")
            } else {
                throw IllegalArgumentException("Required argument \"firstItemId\" is missing and does not have an android:defaultValue")
            }
            val __searchId : Long
            if (bundle.containsKey("searchId")) {
                __searchId = bundle.getLong("searchId")
            } else {
                throw IllegalArgumentException("Required argument \"searchId\" is missing and does not have an android:defaultValue")
            }
            val __lastViewedId : Long
            if (bundle.containsKey("lastViewedId")) {
                __lastViewedId = bundle.getLong("lastViewedId")
            } else {
                throw IllegalArgumentException("Required argument \"lastViewedId\" is missing and does not have an android:defaultValue")
            }
            return NotificationDetailFragmentArgs(__firstItemId, __searchId, __lastViewedId)
        }

        @JvmStatic
        fun fromSavedStateHandle(savedStateHandle: SavedStateHandle): NotificationDetailFragmentArgs {
            // The local is a nullable Long because a key can be present with a null value; that
            // case and an absent key throw different messages.
            val __firstItemId : Long?
            if (savedStateHandle.contains("firstItemId")) {
                __firstItemId = savedStateHandle["firstItemId"]
                if (__firstItemId == null) {
                    throw IllegalArgumentException("Argument \"firstItemId\" of type long does not support null values")
                }
            } else {
                throw IllegalArgumentException("Required argument \"firstItemId\" is missing and does not have an android:defaultValue")
            }
            val __searchId : Long?
            if (savedStateHandle.contains("searchId")) {
                __searchId = savedStateHandle["searchId"]
                if (__searchId == null) {
                    throw IllegalArgumentException("Argument \"searchId\" of type long does not support null values")
                }
            } else {
                throw IllegalArgumentException("Required argument \"searchId\" is missing and does not have an android:defaultValue")
            }
            val __lastViewedId : Long?
            if (savedStateHandle.contains("lastViewedId")) {
                __lastViewedId = savedStateHandle["lastViewedId"]
                if (__lastViewedId == null) {
                    throw IllegalArgumentException("Argument \"lastViewedId\" of type long does not support null values")
                }
            } else {
                throw IllegalArgumentException("Required argument \"lastViewedId\" is missing and does not have an android:defaultValue")
            }
            // After the null checks, Kotlin smart-casts the three locals to Long.
            return NotificationDetailFragmentArgs(__firstItemId, __searchId, __lastViewedId)
        }
    }
}
