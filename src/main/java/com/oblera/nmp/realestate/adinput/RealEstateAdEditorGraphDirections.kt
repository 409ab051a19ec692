/*
 * Builds the navigation actions of the real-estate ad editor graph. Each companion factory wraps
 * its inputs in a data class that pairs an action id with an arguments getter, which writes the
 * inputs into a new Bundle under fixed keys. The keys "params", "adId" and "adType" match the
 * argument names the editor fragment reads back.
 */
package com.oblera.nmp.realestate.adinput

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavDirections
import com.oblera.nmp.foundation.adinput.ad.imageeditor.ImageItem
import java.io.Serializable
import no.fenrivex.android.domain.AdInputEditorParams

@androidx.compose.runtime.internal.StabilityInferred(parameters = 1)
public class RealEstateAdEditorGraphDirections private constructor() {
  public companion object {
    /**
     * Defaults adId to -1L and adType to null, which the editor fragment treats as absent, so a
     * call with only params reaches the fragment's params branch.
     */
    public fun toEditor(
      params: AdInputEditorParams,
      adId: Long = -1L,
      adType: String? = null,
    ): NavDirections = ToEditor(params, adId, adType)

    public fun toImageSorting(imageItems: Array<ImageItem>): NavDirections =
        ToImageSorting(imageItems)
  }

  public data class ToEditor(
    public val params: AdInputEditorParams,
    public val adId: Long,
    public val adType: String?,
  ) : NavDirections {
    public override val actionId: Int = R.id.toEditor

    /**
     * Builds a new Bundle on every read, so edits to a returned Bundle don't carry over to later
     * reads.
     */
    public override val arguments: Bundle
      @SuppressWarnings("CheckResult")
      get() {
        val result = Bundle()
        // Checks the declared class of AdInputEditorParams at runtime to choose Parcelable or
        // Serializable storage; if it is neither, the exception comes when arguments is read, not
        // when the action is built.
        if (Parcelable::class.java.isAssignableFrom(AdInputEditorParams::class.java)) {
          result.putParcelable("params", this.params as Parcelable)
        } else if (Serializable::class.java.isAssignableFrom(AdInputEditorParams::class.java)) {
          result.putSerializable("params", this.params as Serializable)
        } else {
          throw UnsupportedOperationException(AdInputEditorParams::class.java.name +
              " must implement Parcelable or Serializable or must be an Enum.")
        }
        result.putLong("adId", this.adId)
        // adType may be null, and the null is stored under the key.
        result.putString("adType", this.adType)
        return result
      }
  }

  /**
   * As a data class property the array is compared by reference in equals and hashCode, so two
   * actions with equal items in different arrays are not equal.
   */
  public data class ToImageSorting(
    public val imageItems: Array<ImageItem>,
  ) : NavDirections {
    public override val actionId: Int = R.id.toImageSorting

    public override val arguments: Bundle
      @SuppressWarnings("CheckResult")
      get() {
        val result = Bundle()
        result.putParcelableArray("imageItems", this.imageItems)
        return result
      }
  }
}
