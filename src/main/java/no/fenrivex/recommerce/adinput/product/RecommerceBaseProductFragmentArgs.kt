/*
 * Carries the single required navigation argument of the base-product screen, an
 * AdInputBaseProductState stored under the key "state", to and from a Bundle or a
 * SavedStateHandle. Each direction chooses Parcelable or Serializable storage by checking the
 * state's class, not the instance, so every call takes the same branch. A class that implements
 * neither interface makes every method throw UnsupportedOperationException. Both readers reject a
 * missing key or a null value with IllegalArgumentException, so any instance they build holds a
 * non-null state.
 */
package no.fenrivex.recommerce.adinput.product

import android.os.Bundle
import android.os.Parcelable
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NavArgs
import com.oblera.nmp.foundation.adinput.product.base.AdInputBaseProductState
import java.io.Serializable

data class RecommerceBaseProductFragmentArgs(
    val state: AdInputBaseProductState
) : NavArgs {
    fun toBundle(): Bundle {
        val result = Bundle()
        // Parcelable is checked first, so a class that implements both interfaces is stored with
        // putParcelable.
        if (Parcelable::class.java.isAssignableFrom(AdInputBaseProductState::class.java)) {
            result.putParcelable("state", this.state as Parcelable)
        } else if (Serializable::class.java.isAssignableFrom(AdInputBaseProductState::class.java)) {
            result.putSerializable("state", this.state as Serializable)
        } else {
            throw UnsupportedOperationException(AdInputBaseProductState::class.java.name +
                    " must implement Parcelable or Serializable or must be an Enum.")
        }
        return result
    }

    fun toSavedStateHandle(): SavedStateHandle {
        val result = SavedStateHandle()
        if (Parcelable::class.java.isAssignableFrom(AdInputBaseProductState::class.java)) {
            // Uses the same key and the same type order as toBundle, so fromSavedStateHandle can
            // read back what this method writes.
            result.set("state", this.state as Parcelable)
        } else if (Serializable::class.java.isAssignableFrom(AdInputBaseProductState::class.java)) {
            result.set("state", this.state as Serializable)
        } else {
            throw UnsupportedOperationException(AdInputBaseProductState::class.java.name +
                    " must implement Parcelable or Serializable or must be an Enum.")
        }
        return result
    }

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): RecommerceBaseProductFragmentArgs {
            // Sets the bundle's class loader to this class's loader before reading, so the stored
            // state can be unmarshalled with the app's classes.
            bundle.classLoader = RecommerceBaseProductFragmentArgs::class.java.classLoader
            val __state : AdInputBaseProductState?
            if (bundle.containsKey("state")) {
                if (Parcelable::class.java.isAssignableFrom(AdInputBaseProductState::class.java) ||
                        Serializable::class.java.isAssignableFrom(AdInputBaseProductState::class.java)) {
                    // Reads the value untyped and then casts it, so a value of another type under
                    // "state" fails here with a ClassCastException.
                    __state = bundle.get("state") as AdInputBaseProductState?
                } else {
                    throw UnsupportedOperationException(AdInputBaseProductState::class.java.name +
                            " must implement Parcelable or Serializable or must be an Enum.")
                }
                // A key that is present but holds null is rejected separately from a missing key,
                // and the two cases give different messages.
                if (__state == null) {
                    throw IllegalArgumentException("Argument \"state\" is marked as non-null but was passed a null value.")
                }
            } else {
                throw IllegalArgumentException("Required argument \"state\" is missing and does not have an android:defaultValue")
            }
            return RecommerceBaseProductFragmentArgs(__state)
        }

        @JvmStatic
        fun fromSavedStateHandle(savedStateHandle: SavedStateHandle): RecommerceBaseProductFragmentArgs {
            val __state : AdInputBaseProductState?
            if (savedStateHandle.contains("state")) {
                if (Parcelable::class.java.isAssignableFrom(AdInputBaseProductState::class.java) ||
                        Serializable::class.java.isAssignableFrom(AdInputBaseProductState::class.java)) {
                    // Unlike fromBundle, this path sets no class loader, and the handle returns
                    // the stored value directly.
                    __state = savedStateHandle.get<AdInputBaseProductState?>("state")
                } else {
                    throw UnsupportedOperationException(AdInputBaseProductState::class.java.name +
                            " must implement Parcelable or Serializable or must be an Enum.")
                }
                if (__state == null) {
                    throw IllegalArgumentException("Argument \"state\" is marked as non-null but was passed a null value")
                }
            } else {
                throw IllegalArgumentException("Required argument \"state\" is missing and does not have an android:defaultValue")
            }
            return RecommerceBaseProductFragmentArgs(__state)
        }
    }
}
