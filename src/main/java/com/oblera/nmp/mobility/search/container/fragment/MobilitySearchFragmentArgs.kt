/*
 * Holds the arguments for the mobility search screen and converts them to and from a Bundle and a
 * SavedStateHandle, so they survive navigation and process recreation. The writers toBundle and
 * toSavedStateHandle store each field under its own property name, and the readers fromBundle and
 * fromSavedStateHandle look up those same keys, so renaming a key on one side alone breaks the
 * round trip. Three fields are required and checked on read. The two flags fall back to false and
 * listState falls back to null when their keys are absent.
 */
package com.oblera.nmp.mobility.search.container.fragment

import android.os.Bundle
import android.os.Parcelable
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NavArgs
import com.oblera.nmp.foundation.search.resultpage.SearchParams
import java.io.Serializable
import no.fenrivex.searchdata.SearchHintState
import no.ralrizo.search.SearchKey

/**
 * Equality and copy come from the data class, so two instances built from the same stored values
 * compare equal field by field.
 */
public data class MobilitySearchFragmentArgs(
    public val searchKey: SearchKey,
    public val params: SearchParams,
    public val searchHintState: SearchHintState,
    public val supportsUpToDate: Boolean = false,
    public val isSideBar: Boolean = false,
    public val listState: Parcelable? = null,
) : NavArgs {
    /**
     * Fills a fresh Bundle with every field, the optional ones included, so fromBundle on the
     * result never needs its defaults.
     */
    public fun toBundle(): Bundle {
        val result = Bundle()
        // The check runs on the declared class and not on the runtime object; when SearchKey
        // implements both interfaces, Parcelable wins because it is tested first.
        if (Parcelable::class.java.isAssignableFrom(SearchKey::class.java)) {
            result.putParcelable("searchKey", this.searchKey as Parcelable)
        } else if (Serializable::class.java.isAssignableFrom(SearchKey::class.java)) {
            result.putSerializable("searchKey", this.searchKey as Serializable)
        } else {
            // Reached only when the declared type implements neither interface, and this happens
            // before any later field is written.
            throw UnsupportedOperationException(SearchKey::class.java.name +
                    " must implement Parcelable or Serializable or must be an Enum.")
        }
        if (Parcelable::class.java.isAssignableFrom(SearchParams::class.java)) {
            result.putParcelable("params", this.params as Parcelable)
        } else if (Serializable::class.java.isAssignableFrom(SearchParams::class.java)) {
            result.putSerializable("params", this.params as Serializable)
        } else {
            throw UnsupportedOperationException(SearchParams::class.java.name +
                    " must implement Parcelable or Serializable or must be an Enum.")
        }
        if (Parcelable::class.java.isAssignableFrom(SearchHintState::class.java)) {
            result.putParcelable("searchHintState", this.searchHintState as Parcelable)
        } else if (Serializable::class.java.isAssignableFrom(SearchHintState::class.java)) {
            result.putSerializable("searchHintState", this.searchHintState as Serializable)
        } else {
            throw UnsupportedOperationException(SearchHintState::class.java.name +
                    " must implement Parcelable or Serializable or must be an Enum.")
        }
        // Flags are written even when they equal their false defaults, so the reader finds the key
        // and takes the stored value.
        result.putBoolean("supportsUpToDate", this.supportsUpToDate)
        result.putBoolean("isSideBar", this.isSideBar)
        // Parcelable is assignable from itself, so listState always goes through putParcelable,
        // and a null value is stored as a present key holding null.
        if (Parcelable::class.java.isAssignableFrom(Parcelable::class.java)) {
            result.putParcelable("listState", this.listState as Parcelable?)
        } else if (Serializable::class.java.isAssignableFrom(Parcelable::class.java)) {
            result.putSerializable("listState", this.listState as Serializable?)
        }
        return result
    }

    /**
     * Mirrors toBundle key for key; the returned handle can be read back with
     * fromSavedStateHandle.
     */
    public fun toSavedStateHandle(): SavedStateHandle {
        val result = SavedStateHandle()
        if (Parcelable::class.java.isAssignableFrom(SearchKey::class.java)) {
            result.set("searchKey", this.searchKey as Parcelable)
        } else if (Serializable::class.java.isAssignableFrom(SearchKey::class.java)) {
            result.set("searchKey", this.searchKey as Serializable)
        } else {
            throw UnsupportedOperationException(SearchKey::class.java.name +
                    " must implement Parcelable or Serializable or must be an Enum.")
        }
        if (Parcelable::class.java.isAssignableFrom(SearchParams::class.java)) {
            result.set("params", this.params as Parcelable)
        } else if (Serializable::class.java.isAssignableFrom(SearchParams::class.java)) {
            result.set("params", this.params as Serializable)
        } else {
            throw UnsupportedOperationException(SearchParams::class.java.name +
                    " must implement Parcelable or Serializable or must be an Enum.")
        }
        if (Parcelable::class.java.isAssignableFrom(SearchHintState::class.java)) {
            result.set("searchHintState", this.searchHintState as Parcelable)
        } else if (Serializable::class.java.isAssignableFrom(SearchHintState::class.java)) {
            result.set("searchHintState", this.searchHintState as Serializable)
        } else {
            throw UnsupportedOperationException(SearchHintState::class.java.name +
                    " must implement Parcelable or Serializable or must be an Enum.")
        }
        // The flags are stored as boxed Booleans; fromSavedStateHandle rejects a present key whose
        // value is null.
        result.set("supportsUpToDate", this.supportsUpToDate)
        result.set("isSideBar", this.isSideBar)
        // As in toBundle, this first branch always holds, so a null listState is stored as a
        // present key with a null value.
        if (Parcelable::class.java.isAssignableFrom(Parcelable::class.java)) {
            result.set("listState", this.listState as Parcelable?)
        } else if (Serializable::class.java.isAssignableFrom(Parcelable::class.java)) {
            result.set("listState", this.listState as Serializable?)
        }
        return result
    }

    public companion object {
        /**
         * Reads the fields in declaration order; the first missing or null required field throws,
         * and later fields are not examined.
         */
        @JvmStatic
        public fun fromBundle(bundle: Bundle): MobilitySearchFragmentArgs {
            // Without the class's own loader, Parcelable values of app classes could fail to
            // unmarshal once the Bundle has been parcelled, for example after process recreation.
            bundle.setClassLoader(MobilitySearchFragmentArgs::class.java.classLoader)
            val __searchKey : SearchKey?
            if (bundle.containsKey("searchKey")) {
                if (Parcelable::class.java.isAssignableFrom(SearchKey::class.java) ||
                            Serializable::class.java.isAssignableFrom(SearchKey::class.java)) {
                    // A stored value of another type fails this cast with a ClassCastException
                    // rather than the IllegalArgumentException used for missing values.
                    __searchKey = bundle.get("searchKey") as SearchKey?
                } else {
                    throw UnsupportedOperationException(SearchKey::class.java.name +
                            " must implement Parcelable or Serializable or must be an Enum.")
                }
                // A key that is present but holds null is rejected the same way as a missing key,
                // because the constructor parameter is non-null.
                if (__searchKey == null) {
                    throw IllegalArgumentException("Argument \"searchKey\" is marked as non-null but was passed a null value.")
                }
            } else {
                // No default exists for required fields, so a Bundle missing searchKey cannot
                // produce arguments at all.
                throw IllegalArgumentException("Required argument \"searchKey\" is missing and does not have an android:defaultValue")
            }
            val __params : SearchParams?
            if (bundle.containsKey("params")) {
                if (Parcelable::class.java.isAssignableFrom(SearchParams::class.java) ||
                            Serializable::class.java.isAssignableFrom(SearchParams::class.java)) {
                    __params = bundle.get("params") as SearchParams?
                } else {
                    throw UnsupportedOperationException(SearchParams::class.java.name +
                            " must implement Parcelable or Serializable or must be an Enum.")
                }
                if (__params == null) {
                    throw IllegalArgumentException("Argument \"params\" is marked as non-null but was passed a null value.")
                }
            } else {
                throw IllegalArgumentException("Required argument \"params\" is missing and does not have an android:defaultValue")
            }
            val __searchHintState : SearchHintState?
            if (bundle.containsKey("searchHintState")) {
                if (Parcelable::class.java.isAssignableFrom(SearchHintState::class.java) ||
                            Serializable::class.java.isAssignableFrom(SearchHintState::class.java)) {
                    __searchHintState = bundle.get("searchHintState") as SearchHintState?
                } else {
                    throw UnsupportedOperationException(SearchHintState::class.java.name +
                            " must implement Parcelable or Serializable or must be an Enum.")
                }
                if (__searchHintState == null) {
                    throw IllegalArgumentException("Argument \"searchHintState\" is marked as non-null but was passed a null value.")
                }
            } else {
                throw IllegalArgumentException("Required argument \"searchHintState\" is missing and does not have an android:defaultValue")
            }
            val __supportsUpToDate : Boolean
            // getBoolean never yields null; a present key holding null or a non-boolean value
            // reads as false, so unlike fromSavedStateHandle this path does not throw.
            if (bundle.containsKey("supportsUpToDate")) {
                __supportsUpToDate = bundle.getBoolean("supportsUpToDate")
            } else {
                __supportsUpToDate = false
            }
            val __isSideBar : Boolean
            if (bundle.containsKey("isSideBar")) {
                __isSideBar = bundle.getBoolean("isSideBar")
            } else {
                __isSideBar = false
            }
            // listState is optional: an absent key and a stored null both give null.
            val __listState : Parcelable?
            if (bundle.containsKey("listState")) {
                if (Parcelable::class.java.isAssignableFrom(Parcelable::class.java) ||
                            Serializable::class.java.isAssignableFrom(Parcelable::class.java)) {
                    __listState = bundle.get("listState") as Parcelable?
                } else {
                    throw UnsupportedOperationException(Parcelable::class.java.name +
                            " must implement Parcelable or Serializable or must be an Enum.")
                }
            } else {
                __listState = null
            }
            // The three required locals are non-null here because every null path above has
            // thrown. Example: a Bundle with only searchKey, params and searchHintState yields
            // supportsUpToDate false, isSideBar false and listState null.
            return MobilitySearchFragmentArgs(__searchKey,
                    __params, __searchHintState, __supportsUpToDate, __isSideBar, __listState)
        }

        @JvmStatic
        public fun fromSavedStateHandle(savedStateHandle: SavedStateHandle): MobilitySearchFragmentArgs {
            val __searchKey : SearchKey?
            if (savedStateHandle.contains("searchKey")) {
                if (Parcelable::class.java.isAssignableFrom(SearchKey::class.java) ||
                            Serializable::class.java.isAssignableFrom(SearchKey::class.java)) {
                    // The indexed get is an unchecked generic read, so a value of the wrong type
                    // is not caught here and can fail later where it is used as a SearchKey.
                    __searchKey = savedStateHandle["searchKey"]
                } else {
                    throw UnsupportedOperationException(SearchKey::class.java.name +
                            " must implement Parcelable or Serializable or must be an Enum.")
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
                    __params = savedStateHandle["params"]
                } else {
                    throw UnsupportedOperationException(SearchParams::class.java.name +
                            " must implement Parcelable or Serializable or must be an Enum.")
                }
                if (__params == null) {
                    throw IllegalArgumentException("Argument \"params\" is marked as non-null but was passed a null value")
                }
            } else {
                throw IllegalArgumentException("Required argument \"params\" is missing and does not have an android:defaultValue")
            }
            val __searchHintState : SearchHintState?
            if (savedStateHandle.contains("searchHintState")) {
                if (Parcelable::class.java.isAssignableFrom(SearchHintState::class.java) ||
                            Serializable::class.java.isAssignableFrom(SearchHintState::class.java)) {
                    __searchHintState = savedStateHandle["searchHintState"]
                } else {
                    throw UnsupportedOperationException(SearchHintState::class.java.name +
                            " must implement Parcelable or Serializable or must be an Enum.")
                }
                if (__searchHintState == null) {
                    throw IllegalArgumentException("Argument \"searchHintState\" is marked as non-null but was passed a null value")
                }
            } else {
                throw IllegalArgumentException("Required argument \"searchHintState\" is missing and does not have an android:defaultValue")
            }
            // Nullable here because the handle returns a boxed value that may be null.
            val __supportsUpToDate : Boolean?
            if (savedStateHandle.contains("supportsUpToDate")) {
                __supportsUpToDate = savedStateHandle["supportsUpToDate"]
                // Unlike fromBundle, a present key holding null throws instead of reading as
                // false; an absent key still gives false.
                if (__supportsUpToDate == null) {
                    throw IllegalArgumentException("Argument \"supportsUpToDate\" of type boolean does not support null values")
                }
            } else {
                __supportsUpToDate = false
            }
            val __isSideBar : Boolean?
            if (savedStateHandle.contains("isSideBar")) {
                __isSideBar = savedStateHandle["isSideBar"]
                if (__isSideBar == null) {
                    throw IllegalArgumentException("Argument \"isSideBar\" of type boolean does not support null values")
                }
            } else {
                __isSideBar = false
            }
            val __listState : Parcelable?
            if (savedStateHandle.contains("listState")) {
                if (Parcelable::class.java.isAssignableFrom(Parcelable::class.java) ||
                            Serializable::class.java.isAssignableFrom(Parcelable::class.java)) {
                    // No type check is done beyond the always-true guard above, so any stored
                    // value, or null, is accepted as listState.
                    __listState = savedStateHandle["listState"]
                } else {
                    throw UnsupportedOperationException(Parcelable::class.java.name +
                            " must implement Parcelable or Serializable or must be an Enum.")
                }
            } else {
                __listState = null
            }
            // Smart casts from the null checks let the nullable locals be passed as the non-null
            // constructor parameters.
            return MobilitySearchFragmentArgs(__searchKey, __params, __searchHintState, __supportsUpToDate,
                    __isSideBar, __listState)
        }
    }
}
