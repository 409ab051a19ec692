/*
 * Builds the navigation actions available from the preview. The fullscreen gallery action packs
 * its arguments into a Bundle here, while the POI map forwards every argument unchanged to
 * BapPreviewGraphDirections.
 */
package no.fenrivex.bap

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavDirections
import no.fenrivex.objectpage.gallery.GalleryData

public class BapObjectPagePreviewFragmentDirections private constructor() {
  /**
   * As a data class over an array, equality compares galleryData by reference. Two instances with
   * identical contents are therefore not equal.
   */
  private data class ToFullscreenGallery(
    public val galleryData: Array<GalleryData>,
    public val position: Int,
  ) : NavDirections {
    public override val actionId: Int = R.id.toFullscreenGallery

    public override val arguments: Bundle
      @Suppress("CAST_NEVER_SUCCEEDS")
      get() {
        val result = Bundle()
        // The cast lets the array be stored as a parcelable array. It only holds at runtime if
        // GalleryData implements Parcelable.
        result.putParcelableArray("galleryData", this.galleryData as Array<Parcelable>)
        result.putInt("position", this.position)
        return result
      }
  }

  public companion object {
    public fun toFullscreenGallery(galleryData: Array<GalleryData>, position: Int): NavDirections {
      return ToFullscreenGallery(galleryData, position)
    }

    public fun toPoiMap(
      zoomLevel: Int,
      latitude: Float,
      longitude: Float,
      address: String?,
      adTitle: String?,
      showPin: Boolean,
      vertical: String,
      subVertical: String? = null,
    ): NavDirections = BapPreviewGraphDirections.toPoiMap(
      zoomLevel,
      latitude,
      longitude,
      address,
      adTitle,
      showPin,
      vertical,
      subVertical
    )
  }
}
