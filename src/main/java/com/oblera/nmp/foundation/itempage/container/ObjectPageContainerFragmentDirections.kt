/*
 * Builds the navigation requests for leaving the object page container, each pairing a fixed
 * action id with the values that destination needs. Callers use the companion functions, and the
 * resulting NavDirections goes to a NavController, which reads actionId and then arguments. Each
 * arguments getter packs the properties into a new Bundle under string keys, which must match the
 * argument names the destination reads back. Custom types are stored as Parcelable or
 * Serializable, depending on a check of their class at runtime.
 */
package com.oblera.nmp.foundation.itempage.container

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavDirections
import com.oblera.nmp.foundation.itempage.R
import com.oblera.nmp.realestate.itempage.overview.model.Tab
import com.oblera.nmp.sharedobjectpage.ObjectPageArgs
import java.io.Serializable
import no.fenrivex.objectpage.gallery.GalleryData
import no.fenrivex.urlcommon.MutableFinnUrl

/**
 * Holds one data class per action plus factory functions, so equal arguments give equal directions
 * objects.
 */
public class ObjectPageContainerFragmentDirections {
  public data class ToOverview(
    public val adId: Long,
    public val position: Int,
    public val tab: Tab,
  ) : NavDirections {
    /**
     * Names an action declared in this module's navigation resources, so NavController resolves
     * the destination from it.
     */
    public override val actionId: Int = R.id.toOverview

    public override val arguments: Bundle
      get() {
        val result = Bundle()
        result.putLong("adId", this.adId)
        result.putInt("position", this.position)
        // Parcelable is checked first, so a type implementing both is stored as Parcelable; an
        // enum Tab lands in the Serializable branch because Java enums are Serializable.
        if (Parcelable::class.java.isAssignableFrom(Tab::class.java)) {
          result.putParcelable("tab", this.tab as Parcelable)
        } else if (Serializable::class.java.isAssignableFrom(Tab::class.java)) {
          result.putSerializable("tab", this.tab as Serializable)
        } else {
          // Thrown only when arguments is read, not when ToOverview is constructed.
          throw UnsupportedOperationException(Tab::class.java.name +
              " must implement Parcelable or Serializable or must be an Enum.")
        }
        return result
      }
  }

  public data class ToFullscreenGallery(
    public val galleryData: Array<GalleryData>,
    public val position: Int,
  ) : NavDirections {
    public override val actionId: Int = R.id.toFullscreenGallery

    @Suppress("UNCHECKED_CAST")
    public override val arguments: Bundle
      get() {
        val result = Bundle()
        // The cast holds only while GalleryData is Parcelable; the whole array is stored under one
        // key, so position is read against it by the receiver.
        result.putParcelableArray("galleryData", this.galleryData as Array<out Parcelable>)
        result.putInt("position", this.position)
        return result
      }
  }

  public data class ToObjectPage(
    public val adId: Long,
    public val url: MutableFinnUrl,
    public val trackingParams: ObjectPageArgs?,
    public val showBottomBar: Boolean,
  ) : NavDirections {
    public override val actionId: Int = R.id.toObjectPage

    public override val arguments: Bundle
      get() {
        val result = Bundle()
        result.putLong("adId", this.adId)
        // Same runtime type choice as tab in ToOverview, with url required and non-null.
        if (Parcelable::class.java.isAssignableFrom(MutableFinnUrl::class.java)) {
          result.putParcelable("url", this.url as Parcelable)
        } else if (Serializable::class.java.isAssignableFrom(MutableFinnUrl::class.java)) {
          result.putSerializable("url", this.url as Serializable)
        } else {
          throw UnsupportedOperationException(MutableFinnUrl::class.java.name +
              " must implement Parcelable or Serializable or must be an Enum.")
        }
        // trackingParams is nullable, so the nullable casts let a null be stored under the key;
        // unlike url, there is no throwing branch, so a type that is neither would leave the key
        // absent.
        if (Parcelable::class.java.isAssignableFrom(ObjectPageArgs::class.java)) {
          result.putParcelable("trackingParams", this.trackingParams as Parcelable?)
        } else if (Serializable::class.java.isAssignableFrom(ObjectPageArgs::class.java)) {
          result.putSerializable("trackingParams", this.trackingParams as Serializable?)
        }
        // Booleans go in directly; the default of true comes from the companion factory, not from
        // here.
        result.putBoolean("showBottomBar", this.showBottomBar)
        return result
      }
  }

  public data class ToReportAd(
    public val adId: Long,
  ) : NavDirections {
    public override val actionId: Int = R.id.toReportAd

    public override val arguments: Bundle
      get() {
        val result = Bundle()
        result.putLong("adId", this.adId)
        return result
      }
  }

  public data class ToRealtorProfile(
    public val link: String,
  ) : NavDirections {
    public override val actionId: Int = R.id.toRealtorProfile

    public override val arguments: Bundle
      get() {
        val result = Bundle()
        result.putString("link", this.link)
        return result
      }
  }

  public data class ToRecommerceShopProfilePage(
    public val organisationId: Long,
    public val slug: String?,
  ) : NavDirections {
    public override val actionId: Int = R.id.toRecommerceShopProfilePage

    public override val arguments: Bundle
      get() {
        val result = Bundle()
        result.putLong("organisationId", this.organisationId)
        // A null slug is still written, so the key exists with a null value.
        result.putString("slug", this.slug)
        return result
      }
  }

  public companion object {
    public fun toOverview(
      adId: Long,
      position: Int,
      tab: Tab,
    ): NavDirections = ToOverview(adId, position, tab)

    public fun toFullscreenGallery(galleryData: Array<GalleryData>, position: Int): NavDirections =
        ToFullscreenGallery(galleryData, position)

    /**
     * With defaults, toObjectPage(5, url) gives trackingParams null and showBottomBar true.
     */
    public fun toObjectPage(
      adId: Long,
      url: MutableFinnUrl,
      trackingParams: ObjectPageArgs? = null,
      showBottomBar: Boolean = true,
    ): NavDirections = ToObjectPage(adId, url, trackingParams, showBottomBar)

    public fun toReportAd(adId: Long): NavDirections = ToReportAd(adId)

    public fun toRealtorProfile(link: String): NavDirections = ToRealtorProfile(link)

    /**
     * slug defaults to null, so a shop can be opened from its organisationId alone.
     */
    public fun toRecommerceShopProfilePage(organisationId: Long, slug: String? = null): NavDirections
        = ToRecommerceShopProfilePage(organisationId, slug)
  }
}
