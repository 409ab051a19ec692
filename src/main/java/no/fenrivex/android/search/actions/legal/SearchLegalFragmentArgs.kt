/*
 * Holds the single required search key for the legal screen and converts it to and from a Bundle
 * and a SavedStateHandle. Writing picks the Parcelable or the Serializable form by checking which
 * interface the SearchKey class implements. Reading accepts either form and casts the value back.
 * Both readers throw IllegalArgumentException when the key is absent or null. Every path throws
 * UnsupportedOperationException if SearchKey implements neither interface.
 */
package no.fenrivex.android.search.actions.legal

import android.os.Bundle
import android.os.Parcelable
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NavArgs
import java.io.Serializable
import no.ralrizo.search.SearchKey

public data class SearchLegalFragmentArgs(
  public val searchKey: SearchKey,
) : NavArgs {
  public fun toBundle(): Bundle {
    val result = Bundle()
    // Parcelable is checked first, so a type that implements both interfaces is stored as
    // Parcelable.
    if (Parcelable::class.java.isAssignableFrom(SearchKey::class.java)) {
      result.putParcelable("searchKey", this.searchKey as Parcelable)
    } else if (Serializable::class.java.isAssignableFrom(SearchKey::class.java)) {
      result.putSerializable("searchKey", this.searchKey as Serializable)
    } else {
      throw UnsupportedOperationException(SearchKey::class.java.name +
          " must implement Parcelable or Serializable or must be an Enum.")
    }
    return result
  }

  /**
   * Follows the same check order as toBundle but stores the value in a SavedStateHandle under the
   * same key name.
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
    return result
  }

  public companion object {
    @JvmStatic
    public fun fromBundle(bundle: Bundle): SearchLegalFragmentArgs {
      // The class loader is set before any read so that the bundle can restore the key's class
      // when it unparcels.
      bundle.classLoader = SearchLegalFragmentArgs::class.java.classLoader
      val __searchKey : SearchKey?
      if (bundle.containsKey("searchKey")) {
        if (Parcelable::class.java.isAssignableFrom(SearchKey::class.java) ||
            Serializable::class.java.isAssignableFrom(SearchKey::class.java)) {
          // A stored value of some other type fails this cast with ClassCastException instead of
          // producing the messages below.
          __searchKey = bundle.get("searchKey") as SearchKey?
        } else {
          throw UnsupportedOperationException(SearchKey::class.java.name +
              " must implement Parcelable or Serializable or must be an Enum.")
        }
        // This case covers a key that is present but holds null, which is separate from the
        // missing-key case below.
        if (__searchKey == null) {
          throw IllegalArgumentException("Argument \"searchKey\" is marked as non-null but was passed a null value.")
        }
      } else {
        throw IllegalArgumentException("Required argument \"searchKey\" is missing and does not have an android:defaultValue")
      }
      return SearchLegalFragmentArgs(__searchKey)
    }

    @JvmStatic
    public fun fromSavedStateHandle(savedStateHandle: SavedStateHandle): SearchLegalFragmentArgs {
      val __searchKey : SearchKey?
      if (savedStateHandle.contains("searchKey")) {
        if (Parcelable::class.java.isAssignableFrom(SearchKey::class.java) ||
            Serializable::class.java.isAssignableFrom(SearchKey::class.java)) {
          // These are the same checks as in fromBundle. A missing key or a null value ends in
          // IllegalArgumentException, so a returned instance always holds a key.
          __searchKey = savedStateHandle.get<SearchKey?>("searchKey")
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
      return SearchLegalFragmentArgs(__searchKey)
    }
  }
}
