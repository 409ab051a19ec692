/*
 * Moves the search key and search parameters of the recommerce search map screen between a
 * navigation Bundle, a SavedStateHandle and this data class. The writers try Parcelable before
 * Serializable for each value and throw UnsupportedOperationException for a class that implements
 * neither. The readers throw IllegalArgumentException for a missing key or a null value, since
 * neither property has a default. RecommerceSearchMapFragment gets an instance through navArgs()
 * and builds its SearchMapState from params.value and searchKey.
 */
package com.oblera.nmp.recommerce.search.map

import android.os.Bundle
import android.os.Parcelable
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NavArgs
import com.oblera.nmp.foundation.search.resultpage.SearchParams
import java.io.Serializable
import no.ralrizo.search.SearchKey

/**
 * Navigation arguments for the recommerce search map screen. Both values are required. The keys
 * "searchKey" and "params" written by toBundle and toSavedStateHandle must match the keys read
 * back in fromBundle and fromSavedStateHandle.
 */
public data class RecommerceSearchMapFragmentArgs(
  public val searchKey: SearchKey,
  public val params: SearchParams,
) : NavArgs {
  /**
   * Each cast runs only after its isAssignableFrom test has passed, so it succeeds at runtime; the
   * suppression covers the warning on it.
   */
  @Suppress("CAST_NEVER_SUCCEEDS")
  public fun toBundle(): Bundle {
    val result = Bundle()
    if (Parcelable::class.java.isAssignableFrom(SearchKey::class.java)) {
      result.putParcelable("searchKey", this.searchKey as Parcelable)
    } else if (Serializable::class.java.isAssignableFrom(SearchKey::class.java)) {
      result.putSerializable("searchKey", this.searchKey as Serializable)
    } else {
      throw UnsupportedOperationException(SearchKey::class.java.name +
          " must implement Parcelable or Serializable or must be an Enum.")
    }
    if (Parcelable::class.java.isAssignableFrom(SearchParams::class.java)) {
      // params is passed without a cast, which compiles only because SearchParams is itself a
      // Parcelable; the first branch is therefore the one taken.
      result.putParcelable("params", this.params)
    } else if (Serializable::class.java.isAssignableFrom(SearchParams::class.java)) {
      result.putSerializable("params", this.params as Serializable)
    } else {
      throw UnsupportedOperationException(SearchParams::class.java.name +
          " must implement Parcelable or Serializable or must be an Enum.")
    }
    return result
  }

  /**
   * Stores the same two keys as toBundle, so fromSavedStateHandle reads back exactly what is set
   * here.
   */
  @Suppress("CAST_NEVER_SUCCEEDS")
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
      result.set("params", this.params)
    } else if (Serializable::class.java.isAssignableFrom(SearchParams::class.java)) {
      result.set("params", this.params as Serializable)
    } else {
      throw UnsupportedOperationException(SearchParams::class.java.name +
          " must implement Parcelable or Serializable or must be an Enum.")
    }
    return result
  }

  public companion object {
    @JvmStatic
    @Suppress("DEPRECATION")
    public fun fromBundle(bundle: Bundle): RecommerceSearchMapFragmentArgs {
      // Set before get, so the Bundle can find the classes of searchKey and params when it
      // unmarshals them.
      bundle.classLoader = RecommerceSearchMapFragmentArgs::class.java.classLoader
      val __searchKey : SearchKey?
      if (bundle.containsKey("searchKey")) {
        if (Parcelable::class.java.isAssignableFrom(SearchKey::class.java) ||
            Serializable::class.java.isAssignableFrom(SearchKey::class.java)) {
          // A stored value of another type fails here with ClassCastException; only a null value
          // reaches the check below.
          __searchKey = bundle.get("searchKey") as SearchKey?
        } else {
          throw UnsupportedOperationException(SearchKey::class.java.name +
              " must implement Parcelable or Serializable or must be an Enum.")
        }
        // Tells a present-but-null entry apart from a missing key, which gets its own message in
        // the else branch; both cases are IllegalArgumentException.
        if (__searchKey == null) {
          throw IllegalArgumentException("Argument \"searchKey\" is marked as non-null but was passed a null value.")
        }
      } else {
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
      // Both locals are non-null here through smart casts from the checks above, and they are
      // passed in declared order: searchKey, then params.
      return RecommerceSearchMapFragmentArgs(__searchKey, __params)
    }

    @JvmStatic
    public fun fromSavedStateHandle(savedStateHandle: SavedStateHandle):
        RecommerceSearchMapFragmentArgs {
      val __searchKey : SearchKey?
      if (savedStateHandle.contains("searchKey")) {
        if (Parcelable::class.java.isAssignableFrom(SearchKey::class.java) ||
            Serializable::class.java.isAssignableFrom(SearchKey::class.java)) {
          // Reads through the handle's typed get under the same key that toSavedStateHandle sets;
          // the expected type comes from the declared local.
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
      // Returns the two values that toSavedStateHandle stored, after the same missing-key and null
      // checks as fromBundle.
      return RecommerceSearchMapFragmentArgs(__searchKey, __params)
    }
  }
}
