/*
 * Builds the navigation requests that open the ad editor or the image sorting screen. Each request
 * class stores its arguments and reports an action id. Each read of its arguments property packs
 * those arguments into a new Bundle under fixed keys that the destination reads back. Callers use
 * the companion factories, since the outer class has a private constructor.
 */
package com.oblera.nmp.mobility.adinput

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavDirections
import com.oblera.nmp.foundation.adinput.ad.imageeditor.ImageItem
import java.io.Serializable
import no.fenrivex.android.domain.AdInputEditorParams

public class MobilityAdEditorGraphDirections private constructor() {
  public data class ToEditor(
    public val params: AdInputEditorParams,
    public val adId: Long,
    public val adType: String?,
  ) : NavDirections {
    public override val actionId: Int = R.id.toEditor

    public override val arguments: Bundle
      @Suppress("CAST_NEVER_SUCCEEDS", "UNCHECKED_CAST")
      get() {
        // A new Bundle is built on every read of arguments, so changing a returned Bundle never
        // affects later reads.
        val result = Bundle()
        // The branch is chosen from the declared class AdInputEditorParams, not from the runtime
        // object, so every call takes the same branch. If that class implements neither interface,
        // every read of arguments throws.
        if (Parcelable::class.java.isAssignableFrom(AdInputEditorParams::class.java)) {
          result.putParcelable("params", this.params as Parcelable)
        } else if (Serializable::class.java.isAssignableFrom(AdInputEditorParams::class.java)) {
          result.putSerializable("params", this.params as Serializable)
        } else {
          throw UnsupportedOperationException("${AdInputEditorParams::class.java.name} must implement Parcelable or Serializable or must be an Enum.")
        }
        result.putLong("adId", this.adId)
        // The adType key is written even when adType is null, so it is present with a null value.
        result.putString("adType", this.adType)
        return result
      }
  }

  public data class ToImageSorting(
    public val imageItems: Array<ImageItem>,
  ) : NavDirections {
    public override val actionId: Int = R.id.toImageSorting

    public override val arguments: Bundle
      @Suppress("CAST_NEVER_SUCCEEDS", "UNCHECKED_CAST")
      get() {
        val result = Bundle()
        // The array is stored by reference under "imageItems". Because putParcelableArray takes a
        // Parcelable array, ImageItem must be a Parcelable subtype for this to compile.
        result.putParcelableArray("imageItems", this.imageItems)
        return result
      }

    public override fun equals(other: Any?): Boolean {
      if (this === other) return true
      if (other !is ToImageSorting) return false

      if (this.imageItems != other.imageItems) return false
      return true
    }

    public override fun hashCode(): Int {
      return imageItems.contentHashCode()
    }
  }

  public companion object {
    /**
     * When the caller omits them, adId defaults to -1L and adType to null. For example,
     * toEditor(params) puts adId -1 and a null adType into the Bundle.
     */
    public fun toEditor(params: AdInputEditorParams, adId: Long = -1L, adType: String? = null):
        NavDirections = ToEditor(params, adId, adType)

    public fun toImageSorting(imageItems: Array<ImageItem>): NavDirections =
        ToImageSorting(imageItems)
  }
}
