/*
 * Builds the NavDirections for the three actions that leave the object page container. Each
 * private data class pairs an action id from R.id with an arguments Bundle. Callers get only the
 * NavDirections interface through the companion factories, and the private constructor stops the
 * outer class from being created.
 */
package no.fenrivex.objectpage.container

import android.os.Bundle
import android.os.Parcelable
import androidx.compose.runtime.internal.StabilityInferred
import androidx.navigation.NavDirections
import no.fenrivex.objectpage.gallery.GalleryData
import no.fenrivex.verticals.R

@StabilityInferred(parameters = 0)
class ObjectPageContainerFragmentDirections private constructor() {
  private data class ToFullscreenGallery(
    val galleryData: Array<GalleryData>,
    val position: Int,
  ) : NavDirections {
    override val actionId: Int = R.id.toFullscreenGallery

    /**
     * The getter builds a new Bundle on every read, so changing the returned bundle never affects
     * the directions object.
     */
    override val arguments: Bundle
      get() {
        val result = Bundle()
        // putParcelableArray accepts only Array<Parcelable>, so the gallery array is handed over
        // as that type.
        result.putParcelableArray("galleryData", this.galleryData as Array<Parcelable>)
        result.putInt("position", this.position)
        return result
      }
  }

  private data class ToReportAd(
    val url: String,
  ) : NavDirections {
    override val actionId: Int = R.id.toReportAd

    override val arguments: Bundle
      get() {
        val result = Bundle()
        result.putString("url", this.url)
        return result
      }
  }

  private data class ToMakeOffer(
    val adId: Long,
  ) : NavDirections {
    override val actionId: Int = R.id.toMakeOffer

    override val arguments: Bundle
      get() {
        val result = Bundle()
        // The ad id is passed here as a Long, while the container's own arguments hold adId as a
        // String.
        result.putLong("adId", this.adId)
        return result
      }
  }

  companion object {
    fun toFullscreenGallery(galleryData: Array<GalleryData>, position: Int): NavDirections =
        ToFullscreenGallery(galleryData, position)

    fun toReportAd(url: String): NavDirections = ToReportAd(url)

    fun toMakeOffer(adId: Long): NavDirections = ToMakeOffer(adId)
  }
}
