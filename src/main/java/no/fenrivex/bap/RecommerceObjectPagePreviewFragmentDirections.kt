/*
 * Builds navigation actions that lead away from the ad preview. The fullscreen gallery action
 * packs the gallery items and the start position into a Bundle under the keys galleryData and
 * position. The POI map action hands every argument to BapPreviewGraphDirections. The class has a
 * private constructor, so it is used only through its companion.
 */
package no.fenrivex.bap

import android.os.Bundle
import androidx.navigation.NavDirections
import no.fenrivex.objectpage.gallery.GalleryData

/**
 * @formatter:off
 */
class RecommerceObjectPagePreviewFragmentDirections private constructor() {
  /**
   * Because this is a data class, its equals compares galleryData by array reference, not by the
   * array's contents.
   */
  data class ToFullscreenGallery(
    val galleryData: Array<GalleryData>,
    val position: Int
  ) : NavDirections {
    override val actionId: Int = R.id.toFullscreenGallery

    override val arguments: Bundle
      get() {
        // A new Bundle is built each time arguments is read.
        val result = Bundle()
        result.putParcelableArray("galleryData", this.galleryData)
        result.putInt("position", this.position)
        return result
      }
  }

  companion object {
    /**
     * @return Navigation action
     */
    fun toFullscreenGallery(galleryData: Array<GalleryData>, position: Int): NavDirections =
        ToFullscreenGallery(galleryData, position)

    /**
     * @return Navigation action
     */
    fun toPoiMap(
      zoomLevel: Int,
      latitude: Float,
      longitude: Float,
      address: kotlin.String?,
      adTitle: kotlin.String?,
      showPin: kotlin.Boolean,
      vertical: kotlin.String,
      subVertical: kotlin.String? = null
    ): NavDirections = BapPreviewGraphDirections.toPoiMap(zoomLevel, latitude, longitude, address,
        adTitle, showPin, vertical, subVertical)
  }
}
