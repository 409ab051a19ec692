/*
 * Carries the single required navigation argument, an AdInputBaseProductState under the key
 * "state", and converts it to and from a Bundle or a SavedStateHandle. Each direction picks
 * Parcelable or Serializable handling by checking the state class at runtime. If the class is
 * neither, it throws UnsupportedOperationException. Reading back requires the key to be present
 * and its value non-null, throwing IllegalArgumentException otherwise. So both factory methods
 * either return a complete instance or fail.
 */
package com.oblera.nmp.realestate.adinput.product

import android.os.Bundle
import android.os.Parcelable
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NavArgs
import com.oblera.nmp.foundation.adinput.product.base.AdInputBaseProductState
import java.io.Serializable

data class RealEstateBaseProductFragmentArgs(
    val state: AdInputBaseProductState
) : NavArgs {
    fun toBundle(): Bundle {
        val result = Bundle()
        // The check is made on the declared class, not the instance, so every call takes the same
        // branch. Parcelable is tried first, so a type implementing both interfaces is stored as
        // Parcelable.
        if (Parcelable::class.java.isAssignableFrom(AdInputBaseProductState::class.java)) {
            // The key "state" must match the one that fromBundle and fromSavedStateHandle read
            // back.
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
     * Uses the same branching as toBundle, but writes into a new SavedStateHandle instead of a
     * Bundle.
     */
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
        fun fromBundle(bundle: Bundle): RealEstateBaseProductFragmentArgs {
            // Sets the class loader before reading so a parcelled state can be rebuilt with the
            // classes visible to this module.
            bundle.classLoader = RealEstateBaseProductFragmentArgs::class.java.classLoader
            val __state : AdInputBaseProductState?
            if (bundle.containsKey("state")) {
                if (Parcelable::class.java.isAssignableFrom(AdInputBaseProductState::class.java) ||
                    Serializable::class.java.isAssignableFrom(AdInputBaseProductState::class.java)
                ) {
                    // Casts to the nullable type, so a stored null passes this line and is
                    // rejected by the null check below.
                    __state = bundle.get("state") as AdInputBaseProductState?
                } else {
                    throw UnsupportedOperationException(
                        AdInputBaseProductState::class.java.name +
                                " must implement Parcelable or Serializable or must be an Enum."
                    )
                }
                // For example, a Bundle with no "state" key ends in the missing-argument error
                // further down. One with "state" mapped to null reaches this check and throws the
                // non-null error instead.
                if (__state == null) {
                    throw IllegalArgumentException("Argument \"state\" is marked as non-null but was passed a null value.")
                }
            } else {
                throw IllegalArgumentException("Required argument \"state\" is missing and does not have an android:defaultValue")
            }
            return RealEstateBaseProductFragmentArgs(__state)
        }

        @JvmStatic
        fun fromSavedStateHandle(savedStateHandle: SavedStateHandle): RealEstateBaseProductFragmentArgs {
            val __state : AdInputBaseProductState?
            if (savedStateHandle.contains("state")) {
                if (Parcelable::class.java.isAssignableFrom(AdInputBaseProductState::class.java) ||
                    Serializable::class.java.isAssignableFrom(AdInputBaseProductState::class.java)
                ) {
                    // The generic get takes its type from the declared nullable variable. Unlike
                    // fromBundle, no class loader is set before reading.
                    __state = savedStateHandle["state"]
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
            return RealEstateBaseProductFragmentArgs(__state)
        }
    }
}
