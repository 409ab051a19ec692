/*
 * Holds the one required navigation argument of the base-product screen, an
 * AdInputBaseProductState stored under the key "state". It converts that argument to and from both
 * a Bundle and a SavedStateHandle. Each direction checks the state's class at runtime, preferring
 * Parcelable and then Serializable, and throws UnsupportedOperationException if the class is
 * neither. Both readers also reject a missing key or a null value with IllegalArgumentException,
 * so any instance they return holds a non-null state.
 */
package com.oblera.nmp.mobility.adinput.product

import android.os.Bundle
import android.os.Parcelable
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NavArgs
import com.oblera.nmp.foundation.adinput.product.base.AdInputBaseProductState
import java.io.Serializable

data class MobilityBaseProductFragmentArgs(
    val state: AdInputBaseProductState
) : NavArgs {
    /**
     * The Parcelable check comes first, so a state type that implements both interfaces is always
     * written with putParcelable.
     */
    @Suppress("CAST_NEVER_SUCCEEDS")
    fun toBundle(): Bundle {
        val result = Bundle()
        if (Parcelable::class.java.isAssignableFrom(AdInputBaseProductState::class.java)) {
            result.putParcelable("state", this.state as Parcelable)
        } else if (Serializable::class.java.isAssignableFrom(AdInputBaseProductState::class.java)) {
            result.putSerializable("state", this.state as Serializable)
        } else {
            throw UnsupportedOperationException(
                AdInputBaseProductState::class.java.name +
                        " must implement Parcelable or Serializable or must be an Enum."
            )
        }
        return result
    }

    /**
     * Uses the same branch order as toBundle; the only difference is that SavedStateHandle.set
     * takes the object directly instead of using typed put methods.
     */
    @Suppress("CAST_NEVER_SUCCEEDS")
    fun toSavedStateHandle(): SavedStateHandle {
        val result = SavedStateHandle()
        if (Parcelable::class.java.isAssignableFrom(AdInputBaseProductState::class.java)) {
            result.set("state", this.state as Parcelable)
        } else if (Serializable::class.java.isAssignableFrom(AdInputBaseProductState::class.java)) {
            result.set("state", this.state as Serializable)
        } else {
            throw UnsupportedOperationException(
                AdInputBaseProductState::class.java.name +
                        " must implement Parcelable or Serializable or must be an Enum."
            )
        }
        return result
    }

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): MobilityBaseProductFragmentArgs {
            // Points the Bundle at this class's loader so the stored state class can be found when
            // the Bundle unparcels it.
            bundle.setClassLoader(MobilityBaseProductFragmentArgs::class.java.classLoader)
            val __state : AdInputBaseProductState?
            if (bundle.containsKey("state")) {
                if (Parcelable::class.java.isAssignableFrom(AdInputBaseProductState::class.java) ||
                    Serializable::class.java.isAssignableFrom(AdInputBaseProductState::class.java)) {
                    // The nullable cast lets a stored null through to the check below, while a
                    // value of some other type throws ClassCastException here.
                    __state = bundle.get("state") as AdInputBaseProductState?
                } else {
                    throw UnsupportedOperationException(
                        AdInputBaseProductState::class.java.name +
                                " must implement Parcelable or Serializable or must be an Enum."
                    )
                }
                // A key that is present but maps to null counts as a separate failure from a key
                // that is absent.
                if (__state == null) {
                    throw IllegalArgumentException("Argument \"state\" is marked as non-null but was passed a null value.")
                }
            } else {
                // Reached only when the Bundle never contained "state"; the argument has no
                // fallback value.
                throw IllegalArgumentException("Required argument \"state\" is missing and does not have an android:defaultValue")
            }
            return MobilityBaseProductFragmentArgs(__state)
        }

        @JvmStatic
        fun fromSavedStateHandle(savedStateHandle: SavedStateHandle):
                MobilityBaseProductFragmentArgs {
            val __state : AdInputBaseProductState?
            if (savedStateHandle.contains("state")) {
                if (Parcelable::class.java.isAssignableFrom(AdInputBaseProductState::class.java) ||
                    Serializable::class.java.isAssignableFrom(AdInputBaseProductState::class.java)) {
                    __state = savedStateHandle.get<AdInputBaseProductState?>("state")
                } else {
                    throw UnsupportedOperationException(
                        AdInputBaseProductState::class.java.name +
                                " must implement Parcelable or Serializable or must be an Enum."
                    )
                }
                if (__state == null) {
                    throw IllegalArgumentException("Argument \"state\" is marked as non-null but was passed a null value")
                }
            } else {
                throw IllegalArgumentException("Required argument \"state\" is missing and does not have an android:defaultValue")
            }
            return MobilityBaseProductFragmentArgs(__state)
        }
    }
}
