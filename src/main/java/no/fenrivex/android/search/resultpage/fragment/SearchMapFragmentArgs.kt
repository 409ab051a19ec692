/*
 * Holds the two required navigation arguments of the map screen, a search key and search params,
 * and moves them into and out of a Bundle or a SavedStateHandle under the keys "searchKey" and
 * "params". On writing, each value is stored as Parcelable when its type implements it, otherwise
 * as Serializable, and UnsupportedOperationException is thrown if neither applies. On reading,
 * each key must be present and hold a non-null value, otherwise IllegalArgumentException is
 * thrown.
 */
package no.fenrivex.android.search.resultpage.fragment

import com.oblera.nmp.foundation.search.resultpage.SearchParams
import android.os.Bundle
import android.os.Parcelable
import androidx.compose.runtime.internal.StabilityInferred
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NavArgs
import java.io.Serializable
import no.ralrizo.search.SearchKey

@StabilityInferred(parameters = 0)
data class SearchMapFragmentArgs(
    val searchKey: SearchKey,
    val params: SearchParams
) : NavArgs {
    @Suppress("CAST_NEVER_SUCCEEDS")
    fun toBundle(): Bundle {
        // The key strings written here must match those read in fromBundle and
        // fromSavedStateHandle, or restoring the arguments fails with a missing-argument error.
        val __result = Bundle()
        // The test is on the declared class SearchKey, not on the runtime object, so the same
        // branch runs for every instance. Parcelable is checked first, so a type implementing both
        // interfaces is stored as Parcelable.
        if (Parcelable::class.java.isAssignableFrom(SearchKey::class.java)) {
            __result.putParcelable("searchKey", this.searchKey as Parcelable)
        } else if (java.io.Serializable::class.java.isAssignableFrom(SearchKey::class.java)) {
            __result.putSerializable("searchKey", this.searchKey as java.io.Serializable)
        } else {
            throw UnsupportedOperationException(SearchKey::class.java.name +
                    " must implement Parcelable or Serializable or must be an Enum.")
        }
        // Reached only after searchKey was stored; if searchKey threw above, the bundle is
        // discarded and params is never written.
        if (Parcelable::class.java.isAssignableFrom(SearchParams::class.java)) {
            __result.putParcelable("params", this.params as Parcelable)
        } else if (java.io.Serializable::class.java.isAssignableFrom(SearchParams::class.java)) {
            __result.putSerializable("params", this.params as java.io.Serializable)
        } else {
            throw UnsupportedOperationException(SearchParams::class.java.name +
                    " must implement Parcelable or Serializable or must be an Enum.")
        }
        return __result
    }

    @Suppress("CAST_NEVER_SUCCEEDS")
    fun toSavedStateHandle(): SavedStateHandle {
        val __result = SavedStateHandle()
        // Uses the same branch order as toBundle, so both containers store a value the same way.
        if (Parcelable::class.java.isAssignableFrom(SearchKey::class.java)) {
            __result.set("searchKey", this.searchKey as Parcelable)
        } else if (java.io.Serializable::class.java.isAssignableFrom(SearchKey::class.java)) {
            __result.set("searchKey", this.searchKey as java.io.Serializable)
        } else {
            throw UnsupportedOperationException(SearchKey::class.java.name +
                    " must implement Parcelable or Serializable or must be an Enum.")
        }
        if (Parcelable::class.java.isAssignableFrom(SearchParams::class.java)) {
            __result.set("params", this.params as Parcelable)
        } else if (java.io.Serializable::class.java.isAssignableFrom(SearchParams::class.java)) {
            __result.set("params", this.params as java.io.Serializable)
        } else {
            throw UnsupportedOperationException(SearchParams::class.java.name +
                    " must implement Parcelable or Serializable or must be an Enum.")
        }
        return __result
    }

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): SearchMapFragmentArgs {
            // Setting the class loader first lets custom Parcelable values be rebuilt with this
            // app's classes when the bundle is unparcelled by the get calls below.
            bundle.setClassLoader(SearchMapFragmentArgs::class.java.classLoader)
            val __searchKey : SearchKey?
            if (bundle.containsKey("searchKey")) {
                if (Parcelable::class.java.isAssignableFrom(SearchKey::class.java) ||
                        Serializable::class.java.isAssignableFrom(SearchKey::class.java)) {
                    // The cast targets a nullable type, so a stored null passes here and is
                    // rejected by the check below. A value of another type throws
                    // ClassCastException instead.
                    __searchKey = bundle.get("searchKey") as SearchKey?
                } else {
                    throw UnsupportedOperationException(SearchKey::class.java.name + " must implement Parcelable or Serializable or must be an Enum.")
                }
                // Separates a key that is present but null from a key that is absent. Both cases
                // are rejected, each with its own message.
                if (__searchKey == null) {
                    throw IllegalArgumentException("Argument \"searchKey\" is marked as non-null but was passed a null value.")
                }
            } else {
                // Neither argument has a default, so a bundle lacking either key cannot produce an
                // instance.
                throw IllegalArgumentException("Required argument \"searchKey\" is missing and does not have an android:defaultValue")
            }
            val __params : SearchParams?
            if (bundle.containsKey("params")) {
                if (Parcelable::class.java.isAssignableFrom(SearchParams::class.java) ||
                        Serializable::class.java.isAssignableFrom(SearchParams::class.java)) {
                    __params = bundle.get("params") as SearchParams?
                } else {
                    throw UnsupportedOperationException(SearchParams::class.java.name + " must implement Parcelable or Serializable or must be an Enum.")
                }
                if (__params == null) {
                    throw IllegalArgumentException("Argument \"params\" is marked as non-null but was passed a null value.")
                }
            } else {
                throw IllegalArgumentException("Required argument \"params\" is missing and does not have an android:defaultValue")
            }
            // Both locals have passed their null checks, so they are used here as non-null values.
            return SearchMapFragmentArgs(__searchKey, __params)
        }

        @JvmStatic
        fun fromSavedStateHandle(savedStateHandle: SavedStateHandle): SearchMapFragmentArgs {
            // Follows the same presence, type and null rules as fromBundle, but reads from the
            // handle directly without setting a class loader.
            val __searchKey : SearchKey?
            if (savedStateHandle.contains("searchKey")) {
                if (Parcelable::class.java.isAssignableFrom(SearchKey::class.java) ||
                        Serializable::class.java.isAssignableFrom(SearchKey::class.java)) {
                    __searchKey = savedStateHandle.get<SearchKey?>("searchKey")
                } else {
                    throw UnsupportedOperationException(SearchKey::class.java.name + " must implement Parcelable or Serializable or must be an Enum.")
                }
                if (__searchKey == null) {
                    throw IllegalArgumentException("Argument \"searchKey\" is marked as non-null but was passed a null value")
                }
            } else {
                throw IllegalArgumentException("Required argument \"searchKey\" is missing and does not have an android:defaultValue")
            }
            val __params : SearchParams?
            if (savedStateHandle.contains("params")) {
                if (Parcelable::class.java.isAssignableFrom(SearchParams::class.java) ||
                        Serializable::class.java.isAssignableFrom(SearchParams::class.java)) {
                    // The value is read with the requested type, and a null result is rejected
                    // just below.
                    __params = savedStateHandle.get<SearchParams?>("params")
                } else {
                    throw UnsupportedOperationException(SearchParams::class.java.name + " must implement Parcelable or Serializable or must be an Enum.")
                }
                if (__params == null) {
                    throw IllegalArgumentException("Argument \"params\" is marked as non-null but was passed a null value")
                }
            } else {
                throw IllegalArgumentException("Required argument \"params\" is missing and does not have an android:defaultValue")
            }
            // A handle produced by toSavedStateHandle always contains both keys with non-null
            // values, so it passes every check here.
            return SearchMapFragmentArgs(__searchKey, __params)
        }
    }
}
