/*
 * Carries the overview screen's three navigation arguments (ad id, position and tab) and converts
 * them to and from a Bundle or a SavedStateHandle. toBundle and toSavedStateHandle write the keys
 * "adId", "position" and "tab", and fromBundle and fromSavedStateHandle read those same keys back,
 * so the key strings must stay identical across all four methods. The tab is stored as Parcelable
 * or Serializable, chosen at run time from the Tab class. Both readers throw when a key is missing
 * or holds null rather than falling back to a default.
 */
package com.oblera.nmp.realestate.itempage.screens

import android.os.Bundle
import android.os.Parcelable
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NavArgs
import com.oblera.nmp.realestate.itempage.overview.model.Tab
import java.io.Serializable

data class OverviewFragmentArgs(
  val adId: Long,
  val position: Int,
  val tab: Tab
) : NavArgs {
  fun toBundle(): Bundle {
    val result = Bundle()
    result.putLong("adId", this.adId)
    result.putInt("position", this.position)
    // The check runs on the class, not the instance, so every call takes the same branch. A Kotlin
    // enum fails the Parcelable test and lands in the Serializable branch, since Java enums
    // implement Serializable.
    if (Parcelable::class.java.isAssignableFrom(Tab::class.java)) {
      result.putParcelable("tab", this.tab as Parcelable)
    } else if (Serializable::class.java.isAssignableFrom(Tab::class.java)) {
      result.putSerializable("tab", this.tab as Serializable)
    } else {
      throw UnsupportedOperationException(Tab::class.java.name +
          " must implement Parcelable or Serializable or must be an Enum.")
    }
    return result
  }

  fun toSavedStateHandle(): SavedStateHandle {
    val result = SavedStateHandle()
    result["adId"] = this.adId
    result["position"] = this.position
    // This uses the same branch choice as toBundle, so both containers hold the tab in the same
    // form.
    if (Parcelable::class.java.isAssignableFrom(Tab::class.java)) {
      result["tab"] = this.tab as Parcelable
    } else if (Serializable::class.java.isAssignableFrom(Tab::class.java)) {
      result["tab"] = this.tab as Serializable
    } else {
      throw UnsupportedOperationException(Tab::class.java.name +
          " must implement Parcelable or Serializable or must be an Enum.")
    }
    return result
  }

  companion object {
    @JvmStatic
    fun fromBundle(bundle: Bundle): OverviewFragmentArgs {
      // Setting the class loader lets the bundle unmarshal a Parcelable or Serializable Tab from
      // the app's classes when "tab" is read below.
      bundle.classLoader = OverviewFragmentArgs::class.java.classLoader
      val __adId : Long
      // getLong would return 0 for an absent key, so presence is checked first; a missing id then
      // raises an exception instead of becoming a silent zero.
      if (bundle.containsKey("adId")) {
        __adId = bundle.getLong("adId")
      } else {
        throw IllegalArgumentException("Required argument \"adId\" is missing and does not have an android:defaultValue")
      }
      val __position : Int
      if (bundle.containsKey("position")) {
        __position = bundle.getInt("position")
      } else {
        throw IllegalArgumentException("Required argument \"position\" is missing and does not have an android:defaultValue")
      }
      val __tab : Tab?
      if (bundle.containsKey("tab")) {
        if (Parcelable::class.java.isAssignableFrom(Tab::class.java) ||
            Serializable::class.java.isAssignableFrom(Tab::class.java)) {
          // The cast yields null if the key maps to null, which the check below rejects; a stored
          // value of another type makes the cast throw ClassCastException instead.
          __tab = bundle.get("tab") as Tab?
        } else {
          throw UnsupportedOperationException(Tab::class.java.name +
              " must implement Parcelable or Serializable or must be an Enum.")
        }
        if (__tab == null) {
          throw IllegalArgumentException("Argument \"tab\" is marked as non-null but was passed a null value.")
        }
      } else {
        throw IllegalArgumentException("Required argument \"tab\" is missing and does not have an android:defaultValue")
      }
      return OverviewFragmentArgs(__adId, __position, __tab)
    }

    @JvmStatic
    fun fromSavedStateHandle(savedStateHandle: SavedStateHandle): OverviewFragmentArgs {
      val __adId : Long?
      if (savedStateHandle.contains("adId")) {
        // A handle can hold a key whose value is null, so presence alone is not enough. A null
        // here is rejected because the constructor needs a non-null Long.
        __adId = savedStateHandle["adId"]
        if (__adId == null) {
          throw IllegalArgumentException("Argument \"adId\" of type long does not support null values")
        }
      } else {
        throw IllegalArgumentException("Required argument \"adId\" is missing and does not have an android:defaultValue")
      }
      val __position : Int?
      if (savedStateHandle.contains("position")) {
        __position = savedStateHandle["position"]
        if (__position == null) {
          throw IllegalArgumentException("Argument \"position\" of type integer does not support null values")
        }
      } else {
        throw IllegalArgumentException("Required argument \"position\" is missing and does not have an android:defaultValue")
      }
      val __tab : Tab?
      if (savedStateHandle.contains("tab")) {
        if (Parcelable::class.java.isAssignableFrom(Tab::class.java) ||
            Serializable::class.java.isAssignableFrom(Tab::class.java)) {
          __tab = savedStateHandle["tab"]
          if (__tab == null) {
            throw IllegalArgumentException("Argument \"tab\" is marked as non-null but was passed a null value")
          }
        } else {
          throw UnsupportedOperationException(Tab::class.java.name +
              " must implement Parcelable or Serializable or must be an Enum.")
        }
      } else {
        throw IllegalArgumentException("Required argument \"tab\" is missing and does not have an android:defaultValue")
      }
      return OverviewFragmentArgs(__adId, __position, __tab)
    }
  }
}
