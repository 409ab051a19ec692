/*
 * Carries the image array into the sorting screen and converts it to and from a Bundle or a
 * SavedStateHandle under the key "imageItems". Both readers throw IllegalArgumentException when
 * the key is missing or its value is null. Each element is cast to ImageItem, so any other
 * Parcelable stored there throws ClassCastException.
 */
package no.fenrivex.adinput.ad.imageeditor.sorting

import android.os.Bundle
import android.os.Parcelable

import androidx.compose.runtime.internal.StabilityInferred
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NavArgs

import no.fenrivex.adinput.ad.imageeditor.ImageItem

@StabilityInferred(parameters = 0)
public data class ImageSortingFragmentArgs(
  public val imageItems: Array<ImageItem>,
) : NavArgs {
  public fun toBundle(): Bundle {
    val result = Bundle()
    result.putParcelableArray("imageItems", this.imageItems)
    return result
  }

  public fun toSavedStateHandle(): SavedStateHandle {
    val result = SavedStateHandle()
    result.set("imageItems", this.imageItems)
    return result
  }

  public companion object {
    @JvmStatic
    public fun fromBundle(bundle: Bundle): ImageSortingFragmentArgs {
      // Sets the class loader of this class on the bundle so the parcelled ImageItem objects can
      // be unmarshalled.
      bundle.classLoader = ImageSortingFragmentArgs::class.java.classLoader
      val __imageItems : Array<ImageItem>?
      if (bundle.containsKey("imageItems")) {
        val __array = bundle.getParcelableArray("imageItems")
        if (__array != null)  {
          // getParcelableArray returns Array<Parcelable>. This copy casts each element into an
          // array typed as ImageItem.
          __imageItems = Array(__array.size) {__array[it] as ImageItem}
        } else {
          __imageItems = null
        }
      } else {
        throw IllegalArgumentException("Required argument \"imageItems\" is missing and does not have an android:defaultValue")
      }
      // A key that is present but holds a null value is rejected with its own message, apart from
      // a missing key.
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
          __imageItems = Array(__array.size) {__array[it] as ImageItem}
        } else {
          __imageItems = null
        }
        if (__imageItems == null) {
          throw IllegalArgumentException("Argument \"imageItems\" is marked as non-null but was passed a null value")
        }
      } else {
        throw IllegalArgumentException("Required argument \"imageItems\" is missing and does not have an android:defaultValue")
      }
      return ImageSortingFragmentArgs(__imageItems)
    }
  }
}
