/*
 * Converts a pair of required arguments, a search key and search params, to and from a Bundle or a
 * SavedStateHandle. The two to-methods write each value under the keys "searchKey" and "params",
 * and the two from-methods read those same keys back, so renaming a key on one side breaks the
 * round trip. Each storage choice is made by reflection over the declared classes, not the runtime
 * values, so each method takes the same branch on every call. Reading fails with
 * IllegalArgumentException when a key is absent or holds null, since neither argument has a
 * default.
 */
package com.oblera.nmp.realestate.search.map

import android.os.Bundle
import android.os.Parcelable
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NavArgs
import com.oblera.nmp.foundation.search.resultpage.SearchParams
import java.io.Serializable
import no.ralrizo.search.SearchKey

/**
 * As a data class, two instances with equal searchKey and params compare equal, so a value rebuilt
 * by fromBundle equals the one passed to toBundle as long as both types implement equals.
 */
data class RealEstateSearchMapFragmentArgs(
    val searchKey: SearchKey,
    val params: SearchParams
) : NavArgs {
    /**
     * Parcelable is tested before Serializable, so a type that implements both is stored with
     * putParcelable. If neither matches, UnsupportedOperationException is thrown and no Bundle is
     * returned, even though searchKey may already have been written.
     */
    fun toBundle() = Bundle().also {
        if (Parcelable::class.java.isAssignableFrom(SearchKey::class.java)) {
            it.putParcelable("searchKey", searchKey as Parcelable)
        } else if (Serializable::class.java.isAssignableFrom(SearchKey::class.java)) {
            it.putSerializable("searchKey", searchKey)
        } else {
            throw UnsupportedOperationException(
                SearchKey::class.java.name + " must implement Parcelable or Serializable or must" +
                        " be an Enum."
            )
        }
        if (Parcelable::class.java.isAssignableFrom(SearchParams::class.java)) {
            it.putParcelable("params", params as Parcelable)
        } else if (Serializable::class.java.isAssignableFrom(SearchParams::class.java)) {
            it.putSerializable("params", params as Serializable)
        } else {
            throw UnsupportedOperationException(
                SearchParams::class.java.name + " must implement Parcelable or" +
                        " Serializable or must be an Enum."
            )
        }
    }

    /**
     * Uses the same keys and the same Parcelable-first order as toBundle, so fromSavedStateHandle
     * reads back what this writes; values go in through set instead of typed put calls.
     */
    fun toSavedStateHandle() = SavedStateHandle().also {
        if (Parcelable::class.java.isAssignableFrom(SearchKey::class.java)) {
            it.set("searchKey",  searchKey as Parcelable)
        } else if (Serializable::class.java.isAssignableFrom(SearchKey::class.java)) {
            it.set("searchKey",  searchKey)
        } else {
            throw UnsupportedOperationException(
                SearchKey::class.java.name + " must implement Parcelable or Serializable or must" +
                        " be an Enum."
            )
        }
        if (Parcelable::class.java.isAssignableFrom(SearchParams::class.java)) {
            it.set("params",  params as Parcelable)
        } else if (Serializable::class.java.isAssignableFrom(SearchParams::class.java)) {
            it.set("params",  params as Serializable)
        } else {
            throw UnsupportedOperationException(
                SearchParams::class.java.name + " must implement Parcelable or" +
                        " Serializable or must be an Enum."
            )
        }
    }

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): RealEstateSearchMapFragmentArgs {
            // The class loader is set before any read so the Bundle can rebuild this app's
            // Parcelable types when it unparcels; without it such reads can fail with a
            // class-not-found error.
            bundle.classLoader = RealEstateSearchMapFragmentArgs::class.java.classLoader
            val __searchKey : SearchKey?
            if (bundle.containsKey("searchKey")) {
                if (Parcelable::class.java.isAssignableFrom(SearchKey::class.java) ||
                    Serializable::class.java.isAssignableFrom(SearchKey::class.java)) {
                    // The value comes back as Any? and is cast, so a value of another type under
                    // this key throws ClassCastException here rather than the
                    // IllegalArgumentException below.
                    __searchKey = bundle.get("searchKey") as SearchKey?
                } else {
                    throw UnsupportedOperationException(SearchKey::class.java.name +
                            " must implement Parcelable or Serializable or must be an Enum.")
                }
                // A key that is present but mapped to null is rejected here, separately from the
                // absent-key case in the else branch.
                if (__searchKey == null) {
                    throw IllegalArgumentException("Argument \"searchKey\" is marked as non-null " +
                            "but was passed a null value.")
                }
            } else {
                throw IllegalArgumentException("Required argument \"searchKey\" is missing and " +
                        "does not have an android:defaultValue")
            }
            val __params : SearchParams?
            if (bundle.containsKey("params")) {
                if (Parcelable::class.java.isAssignableFrom(SearchParams::class.java) ||
                    Serializable::class.java.isAssignableFrom(SearchParams::class.java)) {
                    __params =
                            bundle.get("params") as SearchParams?
                } else {
                    throw UnsupportedOperationException(SearchParams::class.java.name +
                            " must implement Parcelable or Serializable or must be an Enum.")
                }
                if (__params == null) {
                    throw IllegalArgumentException("Argument \"params\" is marked as non-null " +
                            "but was passed a null value.")
                }
            } else {
                throw IllegalArgumentException("Required argument \"params\" is missing and does " +
                        "not have an android:defaultValue")
            }
            // Both locals are non-null at this point, since every null or missing path above
            // throws.
            return RealEstateSearchMapFragmentArgs(__searchKey, __params)
        }

        /**
         * Mirrors fromBundle check for check, using contains and get on the handle; there is no
         * class loader step because no Bundle is read.
         */
        @JvmStatic
        fun fromSavedStateHandle(savedStateHandle: SavedStateHandle):
                RealEstateSearchMapFragmentArgs {
            val __searchKey : SearchKey?
            if (savedStateHandle.contains("searchKey")) {
                if (Parcelable::class.java.isAssignableFrom(SearchKey::class.java) ||
                    Serializable::class.java.isAssignableFrom(SearchKey::class.java)) {
                    __searchKey = savedStateHandle.get<Any?>("searchKey") as SearchKey?
                } else {
                    throw UnsupportedOperationException(SearchKey::class.java.name +
                            " must implement Parcelable or Serializable or must be an Enum.")
                }
                if (__searchKey == null) {
                    throw IllegalArgumentException("Argument \"searchKey\" is marked as non-null " +
                            "but was passed a null value")
                }
            } else {
                throw IllegalArgumentException("Required argument \"searchKey\" is missing and " +
                        "does not have an android:defaultValue")
            }
            val __params : SearchParams?
            if (savedStateHandle.contains("params")) {
                if (Parcelable::class.java.isAssignableFrom(SearchParams::class.java) ||
                    Serializable::class.java.isAssignableFrom(SearchParams::class.java)) {
                    __params =
                            savedStateHandle.get<Any?>("params") as SearchParams?
                } else {
                    throw UnsupportedOperationException(SearchParams::class.java.name +
                            " must implement Parcelable or Serializable or must be an Enum.")
                }
                if (__params == null) {
                    throw IllegalArgumentException("Argument \"params\" is marked as non-null but " +
                            "was passed a null value")
                }
            } else {
                throw IllegalArgumentException("Required argument \"params\" is missing and does" +
                        " not have an android:defaultValue")
            }
            return RealEstateSearchMapFragmentArgs(__searchKey, __params)
        }
    }
}
