/*
 * Describes the single navigation action from the overview screen to the fullscreen gallery,
 * packing the gallery items and the start position under the action id R.id.toFullscreenGallery.
 */
package com.oblera.nmp.realestate.itempage.screens

import android.os.Bundle
import androidx.navigation.NavDirections
import com.oblera.nmp.realestate.itempage.R
import no.fenrivex.objectpage.gallery.GalleryData

class OverviewFragmentDirections {
  data class ToFullscreenGallery(
    val galleryData: Array<GalleryData>,
    val position: Int
  ) : NavDirections {
    override val actionId: Int = R.id.toFullscreenGallery

    override val arguments: Bundle
      get() {
        val result = Bundle()
        result.putParcelableArray("galleryData", this.galleryData)
        result.putInt("position", this.position)
        return result
      }

    override fun equals(other: Any?): Boolean {
      if (this === other) return true
      if (other !is ToFullscreenGallery) return false
      // Arrays are compared by reference, so two directions built from separate arrays with equal
      // contents are not equal.
      if (galleryData !== other.galleryData) return false
      if (position != other.position) return false
      return true
    }

    override fun hashCode(): Int {
      // For example, a content hash of 7 and a position of 2 give 31 * 7 + 2 = 219.
      var result = galleryData.contentHashCode()
      result = 31 * result + position
      return result
    }

    override fun toString(): String =
        "ToFullscreenGallery(galleryData=${galleryData.contentToString()}, position=${position})"
  }

  companion object {
    fun toFullscreenGallery(galleryData: Array<GalleryData>, position: Int): NavDirections =
        ToFullscreenGallery(galleryData, position)
  }
}
