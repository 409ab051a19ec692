/*
 * Moves the seven search container arguments between a typed object and either a Bundle or a
 * SavedStateHandle, in both directions. toBundle and toSavedStateHandle write every field under
 * its property name. fromBundle and fromSavedStateHandle read the fields back: a missing or null
 * required key throws IllegalArgumentException, and an absent optional key gets its default. For
 * SearchKey, SearchParams and SearchHintState, each method picks Parcelable if the class
 * implements it, else Serializable, else throws UnsupportedOperationException, so a given class
 * always takes the same branch. The two readers treat a present but null Boolean or Long
 * differently: the Bundle reader yields false or 0, while the SavedStateHandle reader throws.
 */
package com.oblera.nmp.mobility.search.container.fragment

import android.os.Bundle
import android.os.Parcelable
import androidx.compose.runtime.internal.StabilityInferred
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NavArgs
import com.oblera.nmp.foundation.search.resultpage.SearchParams
import java.io.Serializable
import no.fenrivex.searchdata.SearchHintState
import no.ralrizo.search.SearchKey

/**
 * Navigation arguments for the recommerce search container. searchKey, params and searchHintState are
 * required, and the other four have defaults. Each key string must match across all four
 * conversion methods, or a round trip loses the value.
 */
@StabilityInferred(parameters = 0)
data class MobilitySearchContainerFragmentArgs(
    val searchKey: SearchKey,
    val params: SearchParams,
    val searchHintState: SearchHintState,
    val filterIsVisible: Boolean = true,
    val filterAutoShow: Boolean = false,
    val shouldShowBottombar: Boolean = true,
    val savedSearchId: Long = -1L
) : NavArgs {
    /**
     * Each cast below runs only after the isAssignableFrom check above it has confirmed that the
     * class implements that interface. The suppression only silences the compile-time warning
     * about those casts.
     */
    @Suppress("CAST_NEVER_SUCCEEDS")
    fun toBundle(): Bundle {
        val result = Bundle()
        // Parcelable is tested first, so a class that implements both interfaces is stored with
        // putParcelable. fromBundle reads either form through bundle.get, so it does not need to
        // know which branch was used.
        if (Parcelable::class.java.isAssignableFrom(SearchKey::class.java)) {
            result.putParcelable("searchKey", this.searchKey as Parcelable)
        } else if (Serializable::class.java.isAssignableFrom(SearchKey::class.java)) {
            result.putSerializable("searchKey", this.searchKey as Serializable)
        } else {
            // This throws before any later field is written, so a partly filled Bundle is never
            // returned.
            throw UnsupportedOperationException(SearchKey::class.java.name + " must implement Parcelable or Serializable or must be an Enum.")
        }
        if (Parcelable::class.java.isAssignableFrom(SearchParams::class.java)) {
            result.putParcelable("params", this.params as Parcelable)
        } else if (Serializable::class.java.isAssignableFrom(SearchParams::class.java)) {
            result.putSerializable("params", this.params as Serializable)
        } else {
            throw UnsupportedOperationException(SearchParams::class.java.name + " must implement Parcelable or Serializable or must be an Enum.")
        }
        // Every key is written even when it equals its default, so a reader never falls back to a
        // default for a value that came from this object.
        result.putBoolean("filterIsVisible", this.filterIsVisible)
        result.putBoolean("filterAutoShow", this.filterAutoShow)
        result.putBoolean("shouldShowBottombar", this.shouldShowBottombar)
        if (Parcelable::class.java.isAssignableFrom(SearchHintState::class.java)) {
            result.putParcelable("searchHintState", this.searchHintState as Parcelable)
        } else if (Serializable::class.java.isAssignableFrom(SearchHintState::class.java)) {
            result.putSerializable("searchHintState", this.searchHintState as Serializable)
        } else {
            throw UnsupportedOperationException(SearchHintState::class.java.name + " must implement Parcelable or Serializable or must be an Enum.")
        }
        result.putLong("savedSearchId", this.savedSearchId)
        return result
    }

    /**
     * Uses the same keys and the same Parcelable-before-Serializable choice as toBundle, but fills
     * a new SavedStateHandle, which fromSavedStateHandle reads back.
     */
    @Suppress("CAST_NEVER_SUCCEEDS")
    fun toSavedStateHandle(): SavedStateHandle {
        val result = SavedStateHandle()
        if (Parcelable::class.java.isAssignableFrom(SearchKey::class.java)) {
            result["searchKey"] = this.searchKey as Parcelable
        } else if (Serializable::class.java.isAssignableFrom(SearchKey::class.java)) {
            result["searchKey"] = this.searchKey as Serializable
        } else {
            throw UnsupportedOperationException(SearchKey::class.java.name + " must implement Parcelable or Serializable or must be an Enum.")
        }
        if (Parcelable::class.java.isAssignableFrom(SearchParams::class.java)) {
            result["params"] = this.params as Parcelable
        } else if (Serializable::class.java.isAssignableFrom(SearchParams::class.java)) {
            result["params"] = this.params as Serializable
        } else {
            throw UnsupportedOperationException(SearchParams::class.java.name + " must implement Parcelable or Serializable or must be an Enum.")
        }
        // These are stored boxed, and fromSavedStateHandle reads them back as Boolean? and rejects
        // a null.
        result["filterIsVisible"] = this.filterIsVisible
        result["filterAutoShow"] = this.filterAutoShow
        result["shouldShowBottombar"] = this.shouldShowBottombar
        if (Parcelable::class.java.isAssignableFrom(SearchHintState::class.java)) {
            result["searchHintState"] = this.searchHintState as Parcelable
        } else if (Serializable::class.java.isAssignableFrom(SearchHintState::class.java)) {
            result["searchHintState"] = this.searchHintState as Serializable
        } else {
            throw UnsupportedOperationException(SearchHintState::class.java.name + " must implement Parcelable or Serializable or must be an Enum.")
        }
        result["savedSearchId"] = this.savedSearchId
        return result
    }

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): MobilitySearchContainerFragmentArgs {
            // Without this class loader, the Bundle may be unable to rebuild this module's
            // Parcelable values, such as SearchKey or SearchParams, when it unparcels them.
            bundle.classLoader = MobilitySearchContainerFragmentArgs::class.java.classLoader
            val __searchKey : SearchKey
            // containsKey is true even for a key mapped to null. So absence and null are checked
            // separately: a missing key raises the "is missing" error, and a stored null raises
            // the "non-null" error.
            if (bundle.containsKey("searchKey")) {
                if (Parcelable::class.java.isAssignableFrom(SearchKey::class.java) || Serializable::class.java.isAssignableFrom(SearchKey::class.java)) {
                    // bundle.get returns the value whether putParcelable or putSerializable stored
                    // it. A stored value of another type makes this cast throw ClassCastException,
                    // not IllegalArgumentException.
                    __searchKey = bundle.get("searchKey") as SearchKey?
                        ?: throw IllegalArgumentException("Argument \"searchKey\" is marked as non-null but was passed a null value.")
                } else {
                    throw UnsupportedOperationException(SearchKey::class.java.name + " must implement Parcelable or Serializable or must be an Enum.")
                }
            } else {
                throw IllegalArgumentException("Required argument \"searchKey\" is missing and does not have an android:defaultValue")
            }
            val __params : SearchParams
            if (bundle.containsKey("params")) {
                if (Parcelable::class.java.isAssignableFrom(SearchParams::class.java) || Serializable::class.java.isAssignableFrom(SearchParams::class.java)) {
                    __params = bundle.get("params") as SearchParams?
                        ?: throw IllegalArgumentException("Argument \"params\" is marked as non-null but was passed a null value.")
                } else {
                    throw UnsupportedOperationException(SearchParams::class.java.name + " must implement Parcelable or Serializable or must be an Enum.")
                }
            } else {
                throw IllegalArgumentException("Required argument \"params\" is missing and does not have an android:defaultValue")
            }
            // Example: a Bundle holding only searchKey, params and searchHintState yields
            // filterIsVisible true, filterAutoShow false, shouldShowBottombar true and
            // savedSearchId -1.
            val __filterIsVisible : Boolean
            if (bundle.containsKey("filterIsVisible")) {
                // getBoolean returns false when the key maps to null or to a non-Boolean. So here,
                // unlike in fromSavedStateHandle, such a value reads as false instead of throwing.
                __filterIsVisible = bundle.getBoolean("filterIsVisible")
            } else {
                // This must match the constructor default of true, or an absent key and an omitted
                // parameter would give different results.
                __filterIsVisible = true
            }
            val __filterAutoShow : Boolean
            if (bundle.containsKey("filterAutoShow")) {
                __filterAutoShow = bundle.getBoolean("filterAutoShow")
            } else {
                __filterAutoShow = false
            }
            val __shouldShowBottombar : Boolean
            if (bundle.containsKey("shouldShowBottombar")) {
                __shouldShowBottombar = bundle.getBoolean("shouldShowBottombar")
            } else {
                __shouldShowBottombar = true
            }
            val __searchHintState : SearchHintState
            if (bundle.containsKey("searchHintState")) {
                if (Parcelable::class.java.isAssignableFrom(SearchHintState::class.java) || Serializable::class.java.isAssignableFrom(SearchHintState::class.java)) {
                    __searchHintState = bundle.get("searchHintState") as SearchHintState?
                        ?: throw IllegalArgumentException("Argument \"searchHintState\" is marked as non-null but was passed a null value.")
                } else {
                    throw UnsupportedOperationException(SearchHintState::class.java.name + " must implement Parcelable or Serializable or must be an Enum.")
                }
            } else {
                throw IllegalArgumentException("Required argument \"searchHintState\" is missing and does not have an android:defaultValue")
            }
            val __savedSearchId : Long
            if (bundle.containsKey("savedSearchId")) {
                // getLong returns 0L for a null or non-Long value, so such a Bundle yields
                // savedSearchId 0, not the default of -1.
                __savedSearchId = bundle.getLong("savedSearchId")
            } else {
                __savedSearchId = -1L
            }
            // Arguments are passed by position in declaration order, so searchHintState goes third
            // even though it is read fifth. If the constructor's parameters were reordered, the
            // three Booleans could be silently swapped.
            return MobilitySearchContainerFragmentArgs(__searchKey, __params, __searchHintState, __filterIsVisible, __filterAutoShow, __shouldShowBottombar, __savedSearchId)
        }

        @JvmStatic
        fun fromSavedStateHandle(savedStateHandle: SavedStateHandle): MobilitySearchContainerFragmentArgs {
            // This is declared nullable because a SavedStateHandle lookup returns a nullable
            // value. After the null check below, Kotlin smart-casts it to SearchKey for the
            // constructor call.
            val __searchKey : SearchKey?
            if (savedStateHandle.contains("searchKey")) {
                if (Parcelable::class.java.isAssignableFrom(SearchKey::class.java) || Serializable::class.java.isAssignableFrom(SearchKey::class.java)) {
                    __searchKey = savedStateHandle["searchKey"]
                } else {
                    throw UnsupportedOperationException(SearchKey::class.java.name + " must implement Parcelable or Serializable or must be an Enum.")
                }
                // contains is true for a key that was set to null, so only this check turns a
                // stored null into the non-null error.
                if (__searchKey == null) {
                    throw IllegalArgumentException("Argument \"searchKey\" is marked as non-null but was passed a null value")
                }
            } else {
                throw IllegalArgumentException("Required argument \"searchKey\" is missing and does not have an android:defaultValue")
            }
            val __params : SearchParams?
            if (savedStateHandle.contains("params")) {
                if (Parcelable::class.java.isAssignableFrom(SearchParams::class.java) || Serializable::class.java.isAssignableFrom(SearchParams::class.java)) {
                    __params = savedStateHandle["params"]
                } else {
                    throw UnsupportedOperationException(SearchParams::class.java.name + " must implement Parcelable or Serializable or must be an Enum.")
                }
                if (__params == null) {
                    throw IllegalArgumentException("Argument \"params\" is marked as non-null but was passed a null value")
                }
            } else {
                throw IllegalArgumentException("Required argument \"params\" is missing and does not have an android:defaultValue")
            }
            val __filterIsVisible : Boolean?
            if (savedStateHandle.contains("filterIsVisible")) {
                // A present key mapped to null throws here, whereas fromBundle would read it as
                // false. An absent key still gets the default of true below.
                __filterIsVisible = savedStateHandle["filterIsVisible"]
                if (__filterIsVisible == null) {
                    throw IllegalArgumentException("Argument \"filterIsVisible\" of type boolean does not support null values")
                }
            } else {
                __filterIsVisible = true
            }
            val __filterAutoShow : Boolean?
            if (savedStateHandle.contains("filterAutoShow")) {
                __filterAutoShow = savedStateHandle["filterAutoShow"]
                if (__filterAutoShow == null) {
                    throw IllegalArgumentException("Argument \"filterAutoShow\" of type boolean does not support null values")
                }
            } else {
                __filterAutoShow = false
            }
            val __shouldShowBottombar : Boolean?
            if (savedStateHandle.contains("shouldShowBottombar")) {
                __shouldShowBottombar = savedStateHandle["shouldShowBottombar"]
                if (__shouldShowBottombar == null) {
                    throw IllegalArgumentException("Argument \"shouldShowBottombar\" of type boolean does not support null values")
                }
            } else {
                __shouldShowBottombar = true
            }
            val __searchHintState : SearchHintState?
            if (savedStateHandle.contains("searchHintState")) {
                if (Parcelable::class.java.isAssignableFrom(SearchHintState::class.java) || Serializable::class.java.isAssignableFrom(SearchHintState::class.java)) {
                    __searchHintState = savedStateHandle["searchHintState"]
                } else {
                    throw UnsupportedOperationException(SearchHintState::class.java.name + " must implement Parcelable or Serializable or must be an Enum.")
                }
                if (__searchHintState == null) {
                    throw IllegalArgumentException("Argument \"searchHintState\" is marked as non-null but was passed a null value")
                }
            } else {
                throw IllegalArgumentException("Required argument \"searchHintState\" is missing and does not have an android:defaultValue")
            }
            val __savedSearchId : Long?
            if (savedStateHandle.contains("savedSearchId")) {
                __savedSearchId = savedStateHandle["savedSearchId"]
                // Unlike fromBundle, which would turn a stored null into 0, this rejects it. An
                // absent key still gives -1.
                if (__savedSearchId == null) {
                    throw IllegalArgumentException("Argument \"savedSearchId\" of type long does not support null values")
                }
            } else {
                __savedSearchId = -1L
            }
            // Uses the same positional order as fromBundle. Each nullable local is non-null by
            // now, because it either passed its null check or took a default.
            return MobilitySearchContainerFragmentArgs(__searchKey, __params, __searchHintState, __filterIsVisible, __filterAutoShow, __shouldShowBottombar, __savedSearchId)
        }
    }
}
