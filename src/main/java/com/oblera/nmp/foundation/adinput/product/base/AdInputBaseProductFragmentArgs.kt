/*
 * Navigation arguments holding one required state object, converted to and from a Bundle and a
 * SavedStateHandle under the key "state". Writing chooses Parcelable or Serializable storage by
 * checking the state class at runtime. Reading first requires the key to be present, then casts
 * the stored value and rejects null. A successful read therefore always yields a non-null state,
 * and every failure surfaces as an exception.
 */
package com.oblera.nmp.foundation.adinput.product.base

import android.annotation.SuppressLint
import android.os.Bundle
import android.os.Parcelable
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NavArgs
import java.io.Serializable

public data class AdInputBaseProductFragmentArgs(
  public val state: AdInputBaseProductState,
) : NavArgs {
  public fun toBundle(): Bundle {
    val result = Bundle()
    // AdInputBaseProductState is @Parcelize and implements Parcelable, so this first branch is the
    // one taken. The Serializable and throwing branches matter only if that type stops being
    // Parcelable.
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

  /**
   * This mirrors toBundle with the same key and branch order, but stores into a SavedStateHandle.
   */
  @SuppressLint("RestrictedApi")
  public fun toSavedStateHandle(): SavedStateHandle {
    val result = SavedStateHandle()
    if (Parcelable::class.java.isAssignableFrom(AdInputBaseProductState::class.java)) {
      result.set("state", this.state as Parcelable)
    } else if (Serializable::class.java.isAssignableFrom(AdInputBaseProductState::class.java)) {
      result.set("state", this.state as Serializable)
    } else {
      throw UnsupportedOperationException(AdInputBaseProductState::class.java.name +
          " must implement Parcelable or Serializable or must be an Enum.")
    }
    return result
  }

  public companion object {
    @JvmStatic
    public fun fromBundle(bundle: Bundle): AdInputBaseProductFragmentArgs = bundle.run {
      // The Bundle needs this module's class loader before get, so the parcelled state class can
      // be resolved when it is read back.
      bundle.setClassLoader(AdInputBaseProductFragmentArgs::class.java.classLoader)
      val __state : AdInputBaseProductState?
      if (containsKey("state")) {
        if (Parcelable::class.java.isAssignableFrom(AdInputBaseProductState::class.java) ||
            Serializable::class.java.isAssignableFrom(AdInputBaseProductState::class.java)) {
          // A stored value of some other type fails this cast with ClassCastException instead of
          // the exceptions thrown below.
          __state = bundle.get("state") as AdInputBaseProductState?
        } else {
          throw UnsupportedOperationException(AdInputBaseProductState::class.java.name +
              " must implement Parcelable or Serializable or must be an Enum.")
        }
        if (__state == null) {
          throw IllegalArgumentException("""Argument "state" is marked as non-null but was passed a null value.""")
        }
      } else {
        // A missing key and a present-but-null value are reported separately, both as
        // IllegalArgumentException.
        throw IllegalArgumentException("Required argument \"state\" is missing and does not have an android:defaultValue")
      }
      AdInputBaseProductFragmentArgs(__state)
    }

    @JvmStatic
    @SuppressLint("RestrictedApi")
    public fun fromSavedStateHandle(savedStateHandle: SavedStateHandle):
        AdInputBaseProductFragmentArgs = savedStateHandle.run {
      // Unlike fromBundle, no class loader is set before reading. The checks and errors otherwise
      // match it one for one.
      val __state : AdInputBaseProductState?
      if (contains("state")) {
        if (Parcelable::class.java.isAssignableFrom(AdInputBaseProductState::class.java) ||
            Serializable::class.java.isAssignableFrom(AdInputBaseProductState::class.java)) {
          __state = get<AdInputBaseProductState?>("state")
        } else {
          throw UnsupportedOperationException(AdInputBaseProductState::class.java.name +
              " must implement Parcelable or Serializable or must be an Enum.")
        }
        if (__state == null) {
          throw IllegalArgumentException("""Argument "state" is marked as non-null but was passed a null value""")
        }
      } else {
        throw IllegalArgumentException("Required argument \"state\" is missing and does not have an android:defaultValue")
      }
      AdInputBaseProductFragmentArgs(__state)
    }
  }
}
