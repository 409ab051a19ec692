/*
 * Carries the two required arguments of the job search map screen and converts them to and from a
 * Bundle or a SavedStateHandle under the keys "searchKey" and "params". Writing checks at runtime
 * whether each argument's declared class implements Parcelable, then Serializable, and stores it
 * with the matching call. If neither holds, it throws UnsupportedOperationException. Reading
 * checks the same condition and casts the stored value back. It throws IllegalArgumentException
 * when a key is absent or holds null, so a toBundle result fed to fromBundle gives back both
 * values.
 */
package com.oblera.nmp.job.search.map

import android.os.Bundle
import android.os.Parcelable
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NavArgs
import com.oblera.nmp.foundation.search.resultpage.SearchParams
import java.io.Serializable
import no.ralrizo.search.SearchKey

/**
 * Both properties are non-null, so every instance is complete and no conversion needs a default
 * value.
 */
data class JobSearchMapFragmentArgs(
  public val searchKey: SearchKey,
  public val params: SearchParams,
) : NavArgs {
  public fun toBundle(): Bundle {
    val result = Bundle()
    // The check is on the declared type, not the runtime object, so every SearchKey value takes
    // the same branch; Parcelable wins when a type implements both.
    if (Parcelable::class.java.isAssignableFrom(SearchKey::class.java)) {
      result.putParcelable("searchKey", this.searchKey as Parcelable)
    } else if (Serializable::class.java.isAssignableFrom(SearchKey::class.java)) {
      result.putSerializable("searchKey", this.searchKey as Serializable)
    } else {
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
    return result
  }

  /**
   * Mirrors toBundle with the same keys and branch order, so fromSavedStateHandle can read back
   * what this writes.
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
    return result
  }

  public companion object {
    @JvmStatic
    public fun fromBundle(bundle: Bundle): JobSearchMapFragmentArgs {
      // The class loader is set before any read so that the custom SearchKey and SearchParams
      // classes can be rebuilt when the bundle is unparcelled.
      bundle.setClassLoader(JobSearchMapFragmentArgs::class.java.classLoader)
      val __searchKey : SearchKey?
      if (bundle.containsKey("searchKey")) {
        if (Parcelable::class.java.isAssignableFrom(SearchKey::class.java) ||
            Serializable::class.java.isAssignableFrom(SearchKey::class.java)) {
          // A missing key and a stored null are told apart: containsKey catches the first, the
          // null check below the second, while a stored value of another type fails this cast with
          // ClassCastException.
          __searchKey = bundle.get("searchKey") as SearchKey?
        } else {
          throw UnsupportedOperationException(SearchKey::class.java.name +
              " must implement Parcelable or Serializable or must be an Enum.")
        }
        if (__searchKey == null) {
          throw IllegalArgumentException("Argument \"searchKey\" is marked as non-null but was passed a null value.")
        }
      } else {
        throw IllegalArgumentException("Required argument \"searchKey\" is missing and does not have an android:defaultValue")
      }
      // Params is read only after searchKey has succeeded, so a bundle missing both keys reports
      // searchKey first.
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
      // Both locals passed their null checks, which smart-casts them to the non-null constructor
      // types.
      return JobSearchMapFragmentArgs(__searchKey, __params)
    }

    @JvmStatic
    public fun fromSavedStateHandle(savedStateHandle: SavedStateHandle): JobSearchMapFragmentArgs {
      val __searchKey : SearchKey?
      if (savedStateHandle.contains("searchKey")) {
        if (Parcelable::class.java.isAssignableFrom(SearchKey::class.java) ||
            Serializable::class.java.isAssignableFrom(SearchKey::class.java)) {
          __searchKey = savedStateHandle.get("searchKey") as SearchKey?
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
          __params = savedStateHandle.get("params") as SearchParams?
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
      return JobSearchMapFragmentArgs(__searchKey, __params)
    }
  }
}
