/*
 * Carries the arguments for the object page container screen: a required ad id, a bottom-bar flag
 * that defaults to true, and optional tracking params. toBundle and toSavedStateHandle write each
 * field under the same key strings that fromBundle and fromSavedStateHandle read back, so a key
 * renamed in one method must be renamed in all four. When an optional key is absent, the readers
 * fall back to the constructor defaults. A missing or null adId throws IllegalArgumentException.
 */
package no.fenrivex.objectpage.container

import android.os.Bundle
import androidx.compose.runtime.internal.StabilityInferred
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NavArgs
import kotlin.jvm.JvmStatic

@StabilityInferred(parameters = 0)
data class ObjectPageContainerFragmentArgs(
  val adId: String,
  val showBottomBar: Boolean = true,
  val trackingParams: String? = null,
) : NavArgs {
  fun toBundle(): Bundle {
    val result = Bundle()
    result.putString("adId", this.adId)
    result.putBoolean("showBottomBar", this.showBottomBar)
    // A null trackingParams is still stored under its key, and fromBundle reads it back as null,
    // so the round trip keeps the value.
    result.putString("trackingParams", this.trackingParams)
    return result
  }

  fun toSavedStateHandle(): SavedStateHandle {
    val result = SavedStateHandle()
    result.set("adId", this.adId)
    result.set("showBottomBar", this.showBottomBar)
    result.set("trackingParams", this.trackingParams)
    return result
  }

  companion object {
    @JvmStatic
    fun fromBundle(bundle: Bundle): ObjectPageContainerFragmentArgs {
      // The class loader is set before any read so that parcelled values in the bundle are
      // unpacked with this app's classes.
      bundle.classLoader = ObjectPageContainerFragmentArgs::class.java.classLoader
      val __adId : String?
      if (bundle.containsKey("adId")) {
        __adId = bundle.getString("adId")
        if (__adId == null) {
          throw IllegalArgumentException("Argument \"adId\" is marked as non-null but was passed a null value.")
        }
      } else {
        throw IllegalArgumentException("Required argument \"adId\" is missing and does not have an android:defaultValue")
      }
      val __showBottomBar : Boolean
      if (bundle.containsKey("showBottomBar")) {
        // getBoolean cannot return null, so a present key needs no null check here, unlike in
        // fromSavedStateHandle.
        __showBottomBar = bundle.getBoolean("showBottomBar")
      } else {
        // This fallback repeats the constructor default and has to change together with it.
        __showBottomBar = true
      }
      val __trackingParams : String?
      if (bundle.containsKey("trackingParams")) {
        __trackingParams = bundle.getString("trackingParams")
      } else {
        __trackingParams = null
      }
      return ObjectPageContainerFragmentArgs(__adId, __showBottomBar, __trackingParams)
    }

    @JvmStatic
    fun fromSavedStateHandle(savedStateHandle: SavedStateHandle): ObjectPageContainerFragmentArgs {
      val __adId : String?
      if (savedStateHandle.contains("adId")) {
        __adId = savedStateHandle["adId"]
        if (__adId == null) {
          throw IllegalArgumentException("Argument \"adId\" is marked as non-null but was passed a null value")
        }
      } else {
        throw IllegalArgumentException("Required argument \"adId\" is missing and does not have an android:defaultValue")
      }
      val __showBottomBar : Boolean?
      if (savedStateHandle.contains("showBottomBar")) {
        __showBottomBar = savedStateHandle["showBottomBar"]
        // A SavedStateHandle can hold an explicit null under a key, so contains alone is not
        // enough; for example, set("showBottomBar", null) makes this line throw.
        if (__showBottomBar == null) {
          throw IllegalArgumentException("Argument \"showBottomBar\" of type boolean does not support null values")
        }
      } else {
        __showBottomBar = true
      }
      val __trackingParams : String?
      if (savedStateHandle.contains("trackingParams")) {
        // A present key holding null and an absent key both give null.
        __trackingParams = savedStateHandle["trackingParams"]
      } else {
        __trackingParams = null
      }
      return ObjectPageContainerFragmentArgs(__adId, __showBottomBar, __trackingParams)
    }
  }
}
