/*
 * Passes the new-ad screen's single optional argument, a NewAdArgs stored under the key
 * "newAdArgs", between navigation bundles, saved state and a typed value. toBundle and
 * toSavedStateHandle write the value, and fromBundle and fromSavedStateHandle read it back. Each
 * of them picks Parcelable or Serializable handling by checking at runtime which interface
 * NewAdArgs implements. A missing key reads back as null, so the default survives a round trip.
 */
package com.oblera.nmp.foundation.adinput.entrypoints.newad

import android.os.Bundle
import android.os.Parcelable
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NavArgs
import java.io.Serializable
import kotlin.jvm.JvmStatic

public data class NewAdFragmentArgs(
  public val newAdArgs: NewAdArgs? = null,
) : NavArgs {
  public fun toBundle(): Bundle {
    val result = Bundle()
    // Parcelable is checked first, so a type implementing both interfaces is written as
    // Parcelable; if NewAdArgs implements neither, the returned Bundle is empty.
    if (Parcelable::class.java.isAssignableFrom(NewAdArgs::class.java)) {
      result.putParcelable("newAdArgs", this.newAdArgs as Parcelable?)
    } else if (Serializable::class.java.isAssignableFrom(NewAdArgs::class.java)) {
      result.putSerializable("newAdArgs", this.newAdArgs as Serializable?)
    }
    return result
  }

  public fun toSavedStateHandle(): SavedStateHandle {
    val result = SavedStateHandle()
    if (Parcelable::class.java.isAssignableFrom(NewAdArgs::class.java)) {
      result.set("newAdArgs", this.newAdArgs)
    } else if (Serializable::class.java.isAssignableFrom(NewAdArgs::class.java)) {
      result.set("newAdArgs", this.newAdArgs as Serializable?)
    }
    return result
  }

  public companion object {
    @JvmStatic
    public fun fromBundle(bundle: Bundle): NewAdFragmentArgs {
      // Sets the class loader so that a Parcelable NewAdArgs can be unmarshalled from the bundle.
      bundle.classLoader = NewAdFragmentArgs::class.java.classLoader
      val __newAdArgs : NewAdArgs?
      if (bundle.containsKey("newAdArgs")) {
        if (Parcelable::class.java.isAssignableFrom(NewAdArgs::class.java) ||
            Serializable::class.java.isAssignableFrom(NewAdArgs::class.java)) {
          __newAdArgs = bundle.get("newAdArgs") as NewAdArgs?
        } else {
          // This is reached only when the key exists but NewAdArgs implements neither interface;
          // an absent key instead yields null below.
          throw UnsupportedOperationException(NewAdArgs::class.java.name +
              " must implement Parcelable or Serializable or must be an Enum.")
        }
      } else {
        __newAdArgs = null
      }
      return NewAdFragmentArgs(__newAdArgs)
    }

    @JvmStatic
    public fun fromSavedStateHandle(savedStateHandle: SavedStateHandle): NewAdFragmentArgs {
      val __newAdArgs : NewAdArgs?
      if (savedStateHandle.contains("newAdArgs")) {
        if (Parcelable::class.java.isAssignableFrom(NewAdArgs::class.java) ||
            Serializable::class.java.isAssignableFrom(NewAdArgs::class.java)) {
          __newAdArgs = savedStateHandle["newAdArgs"]
        } else {
          throw UnsupportedOperationException(NewAdArgs::class.java.name +
              " must implement Parcelable or Serializable or must be an Enum.")
        }
      } else {
        __newAdArgs = null
      }
      return NewAdFragmentArgs(__newAdArgs)
    }
  }
}
