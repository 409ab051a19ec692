/*
 * Carries the picker fragment's navigation arguments, adId and mode, and converts them to and from
 * a Bundle or a SavedStateHandle under the keys "adId" and "mode". Mode is stored as Parcelable or
 * Serializable, depending on which interface it implements, checked by reflection. The writers and
 * readers apply the same check, so both sides agree on the format. Readers throw
 * IllegalArgumentException for a missing key or a null mode. They throw
 * UnsupportedOperationException when Mode implements neither interface.
 */
package com.talvimex.communication.convopicker

import android.os.Bundle
import android.os.Parcelable
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NavArgs
import com.talvimex.communication.convopicker.domain.Mode
import java.io.Serializable

/**
 *
 * Arguments class for the ConvoPickerFragment.
 *
 * */
data class ConvoPickerFragmentArgs(
    val adId: Long,
    val mode: Mode,
) : NavArgs {

    fun toBundle() = Bundle().apply {
        putLong("adId", adId)
        // Parcelable is tried first; an enum Mode is Serializable but not Parcelable, so it takes
        // the putSerializable branch.
        if (Parcelable::class.java.isAssignableFrom(Mode::class.java)) {
            putParcelable("mode", mode as Parcelable?)
        } else if (Serializable::class.java.isAssignableFrom(Mode::class.java)) {
            putSerializable("mode", mode as Serializable?)
        } else throw UnsupportedOperationException("${Mode::class.java.name} must implement Parcelable or Serializable or must be an Enum.")
    }

    fun toSavedStateHandle() = SavedStateHandle().apply {
        set("adId", adId)
        if (Parcelable::class.java.isAssignableFrom(Mode::class.java)) {
            set("mode", mode as Parcelable?)
        } else if (Serializable::class.java.isAssignableFrom(Mode::class.java)) {
            set("mode", mode as Serializable?)
        } else throw UnsupportedOperationException("${Mode::class.java.name} must implement Parcelable or Serializable or must be an Enum.")
    }

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): ConvoPickerFragmentArgs {
            // Setting the class loader lets the bundle unmarshal Mode from the app's classes.
            bundle.classLoader = ConvoPickerFragmentArgs::class.java.classLoader
            val adId = if (bundle.containsKey("adId")) {
                bundle.getLong("adId")
            } else throw IllegalArgumentException("Required argument \"adId\" is missing and does not have an android:defaultValue")

            if (!bundle.containsKey("mode")) {
                throw IllegalArgumentException("Required argument \"mode\" is missing and does not have an android:defaultValue")
            } else if (!Parcelable::class.java.isAssignableFrom(Mode::class.java) &&
                !Serializable::class.java.isAssignableFrom(Mode::class.java)
            ) {
                throw UnsupportedOperationException("${Mode::class.java.name} must implement Parcelable or Serializable or must be an Enum.")
            }
            // bundle.get returns the stored object whether it was written as Parcelable or
            // Serializable, so one cast covers both.
            val mode: Mode =
                bundle.get("mode") as Mode? ?: throw IllegalArgumentException("Argument \"mode\" is marked as non-null but was passed a null value.")

            return ConvoPickerFragmentArgs(adId, mode)
        }

        @JvmStatic
        fun fromSavedStateHandle(savedStateHandle: SavedStateHandle): ConvoPickerFragmentArgs {
            val adId: Long = if (savedStateHandle.contains("adId")) {
                // contains is true even for a key stored with a null value, so null is rejected
                // separately.
                savedStateHandle.get<Long>("adId") ?: throw IllegalArgumentException("Argument \"adId\" of type long does not support null values")
            } else throw IllegalArgumentException("Required argument \"adId\" is missing and does not have an android:defaultValue")

            if (!savedStateHandle.contains("mode")) {
                throw IllegalArgumentException("Required argument \"mode\" is missing and does not have an android:defaultValue")
            } else if (!Parcelable::class.java.isAssignableFrom(Mode::class.java) &&
                !Serializable::class.java.isAssignableFrom(Mode::class.java)
            ) {
                throw UnsupportedOperationException("${Mode::class.java.name} must implement Parcelable or Serializable or must be an Enum.")
            }
            // Unlike fromBundle, no class loader is set here; the value is read directly as Mode.
            val mode: Mode =
                savedStateHandle["mode"] ?: throw IllegalArgumentException("Argument \"mode\" is marked as non-null but was passed a null value")

            return ConvoPickerFragmentArgs(adId, mode)
        }
    }
}
