/*
 * Converts the eID popup's single required adId between this args object, a Bundle and a
 * SavedStateHandle. Both readers fail instead of using a default when adId is absent.
 */
package no.fenrivex.recommerce.adinput.eid

import android.os.Bundle
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NavArgs

/**
 * The ad the eID popup is shown for; required.
 */
data class EiDVerificationPopupFragmentArgs(
    val adId: Long,
) : NavArgs {
    fun toBundle(): Bundle = Bundle().apply { putLong("adId", adId) }

    fun toSavedStateHandle(): SavedStateHandle = SavedStateHandle().apply { set("adId", adId) }

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): EiDVerificationPopupFragmentArgs {
            bundle.setClassLoader(EiDVerificationPopupFragmentArgs::class.java.classLoader)
            // getLong would return 0 for a missing key, so this key check is what rejects it.
            // require throws IllegalArgumentException.
            require(bundle.containsKey("adId")) { "Required argument \"adId\" is missing and does not have an android:defaultValue" }
            return EiDVerificationPopupFragmentArgs(bundle.getLong("adId"))
        }

        @JvmStatic
        fun fromSavedStateHandle(savedStateHandle: SavedStateHandle): EiDVerificationPopupFragmentArgs {
            // A missing key and a stored null both read as null here, so both fail with the same
            // message.
            val adId = requireNotNull(savedStateHandle.get<Long>("adId")) {
                "Required argument \"adId\" is missing and does not have an android:defaultValue"
            }
            return EiDVerificationPopupFragmentArgs(adId)
        }
    }
}
