/*
 * Holds the one required shippingArgs navigation argument and converts it to and from a Bundle or
 * a SavedStateHandle under the key "shippingArgs". Each method checks at runtime whether
 * ShippingArgs is assignable to Parcelable, then to Serializable, and throws
 * UnsupportedOperationException when it is neither. The companion factories read back what
 * toBundle and toSavedStateHandle write, so the key and the type checks must match in all four
 * methods.
 */
package no.fenrivex.recommerce.adinput.shipping

import android.os.Bundle
import android.os.Parcelable
import androidx.compose.runtime.internal.StabilityInferred
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NavArgs
import java.io.Serializable

@Suppress("SpellCheckingInspection")
@StabilityInferred(parameters = 1)
data class ShippingFragmentArgs(
    val shippingArgs: ShippingArgs
) : NavArgs {
    @Suppress("DEPRECATION")
    fun toBundle(): Bundle {
        val result = Bundle()
        // Parcelable is tested first, so a type that implements both interfaces is stored with
        // putParcelable rather than putSerializable.
        if (Parcelable::class.java.isAssignableFrom(ShippingArgs::class.java)) {
            result.putParcelable("shippingArgs", this.shippingArgs as Parcelable)
        } else if (Serializable::class.java.isAssignableFrom(ShippingArgs::class.java)) {
            result.putSerializable("shippingArgs", this.shippingArgs as Serializable)
        } else {
            throw UnsupportedOperationException(ShippingArgs::class.java.name + " must implement Parcelable or Serializable or must be an Enum.")
        }

        return result
    }

    fun toSavedStateHandle(): SavedStateHandle {
        val result = SavedStateHandle()
        if (Parcelable::class.java.isAssignableFrom(ShippingArgs::class.java)) {
            result["shippingArgs"] = this.shippingArgs as Parcelable
        } else if (Serializable::class.java.isAssignableFrom(ShippingArgs::class.java)) {
            result["shippingArgs"] = this.shippingArgs as Serializable
        } else {
            throw UnsupportedOperationException(ShippingArgs::class.java.name + " must implement Parcelable or Serializable or must be an Enum.")
        }

        return result
    }

    companion object {
        @JvmStatic
        @Suppress("DEPRECATION")
        fun fromBundle(bundle: Bundle): ShippingFragmentArgs {
            // The class loader is set before reading so the Bundle can find the ShippingArgs class
            // when it unparcels the value.
            bundle.classLoader = ShippingFragmentArgs::class.java.classLoader
            val shippingArgs = if (bundle.containsKey("shippingArgs")) {
                if (Parcelable::class.java.isAssignableFrom(ShippingArgs::class.java) ||
                    Serializable::class.java.isAssignableFrom(ShippingArgs::class.java)
                ) {
                    // A key that is present but mapped to null passes containsKey yet fails here
                    // with IllegalArgumentException, because the property is non-null; a stored
                    // value of another type fails the cast instead.
                    bundle.get("shippingArgs") as ShippingArgs? ?:
                    throw IllegalArgumentException("Argument \"shippingArgs\" is marked as non-null but was passed a null value.")
                } else {
                    throw UnsupportedOperationException(ShippingArgs::class.java.name +
                            " must implement Parcelable or Serializable or must be an Enum.")
                }
            } else {
                // There is no default value, so a Bundle without the key always throws rather than
                // building an instance.
                throw IllegalArgumentException("Required argument \"shippingArgs\" is missing and does not have an android:defaultValue")
            }
            return ShippingFragmentArgs(shippingArgs)
        }

        @JvmStatic
        fun fromSavedStateHandle(savedStateHandle: SavedStateHandle): ShippingFragmentArgs {
            // contains only tests for the key, so a key mapped to null still reaches the null
            // check below.
            val shippingArgs = if (savedStateHandle.contains("shippingArgs")) {
                if (Parcelable::class.java.isAssignableFrom(ShippingArgs::class.java) ||
                    Serializable::class.java.isAssignableFrom(ShippingArgs::class.java)
                ) {
                    savedStateHandle.get<ShippingArgs?>("shippingArgs") ?:
                    throw IllegalArgumentException("Argument \"shippingArgs\" is marked as non-null but was passed a null value")
                } else {
                    throw UnsupportedOperationException(ShippingArgs::class.java.name +
                            " must implement Parcelable or Serializable or must be an Enum.")
                }
            } else {
                throw IllegalArgumentException("Required argument \"shippingArgs\" is missing and does not have an android:defaultValue")
            }
            return ShippingFragmentArgs(shippingArgs)
        }
    }
}
