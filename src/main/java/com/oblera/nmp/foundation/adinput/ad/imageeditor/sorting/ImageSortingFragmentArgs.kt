/*
 * Navigation argument holder for one required array of ImageItem under the key "imageItems". It
 * converts to a Bundle or a SavedStateHandle and back again. Both readers reject a missing key or
 * a null array with IllegalArgumentException.
 */
package com.oblera.nmp.foundation.adinput.ad.imageeditor.sorting

import android.os.Bundle
import android.os.Parcelable
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NavArgs
import com.oblera.nmp.foundation.adinput.ad.imageeditor.ImageItem

public data class ImageSortingFragmentArgs(
  val imageItems: Array<ImageItem>
) : NavArgs {
  public fun toBundle(): Bundle {
    val result = Bundle()
    result.putParcelableArray("imageItems", this.imageItems)
    return result
  }

  public fun toSavedStateHandle(): SavedStateHandle {
    val result = SavedStateHandle()
    result["imageItems"] = this.imageItems
    return result
  }

  public companion object {
    @JvmStatic
    public fun fromBundle(bundle: Bundle): ImageSortingFragmentArgs {
      // The class loader is set so the parcelled ImageItem objects can be rebuilt from the bundle.
      bundle.setClassLoader(ImageSortingFragmentArgs::class.java.getClassLoader())
      val __imageItems : Array<ImageItem>?
      if (bundle.containsKey("imageItems")) {
        val __array = bundle.getParcelableArray("imageItems")
        if (__array != null) {
          // The stored array is typed as Parcelable, so each element is cast into a new ImageItem
          // array. An element of any other type throws ClassCastException.
          __imageItems = Array(__array.size) { __array[it] as ImageItem }
        } else {
          __imageItems = null
        }
      } else {
        throw IllegalArgumentException("Required argument \"imageItems\" is missing and does not have an android:defaultValue")
      }
      // A key that is present but holds null fails here, separately from the missing-key case.
      if (__imageItems == null) {
        throw IllegalArgumentException("Argument \"imageItems\" is marked as non-null but was passed a null value.")
      }
      return ImageSortingFragmentArgs(__imageItems)
    }

    @JvmStatic
    public fun fromSavedStateHandle(savedStateHandle: SavedStateHandle): ImageSortingFragmentArgs {
      val __imageItems : Array<ImageItem>?
      if (savedStateHandle.contains("imageItems")) {
        val __array = savedStateHandle.get<Array<Parcelable>>("imageItems")
        if (__array != null) {
          // Uses the same element-by-element cast as fromBundle, but sets no class loader on this
          // path.
          __imageItems = Array(__array.size) { __array[it] as ImageItem }
        } else {
          __imageItems = null
        }
      } else {
        throw IllegalArgumentException("Required argument \"imageItems\" is missing and does not have an android:defaultValue")
      }
      if (__imageItems == null) {
        throw IllegalArgumentException("Argument \"imageItems\" is marked as non-null but was passed a null value")
      }
      return ImageSortingFragmentArgs(__imageItems)
    }
  }
}
