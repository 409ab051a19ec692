/*
 * Builds the navigation action into the unsupported verticals graph, carrying a market, a
 * verification flag and an optional array of image URIs. The arguments getter stores the market as
 * Parcelable or Serializable, picking by a runtime check on AdInputMarket. If neither applies,
 * reading arguments throws UnsupportedOperationException. Equality, hashing and toString go
 * through array contents, so two directions holding the same URIs in the same order match.
 */
package com.oblera.nmp.foundation.adinput.entrypoints

import android.net.Uri
import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavDirections
import com.oblera.nmp.foundation.adinput.ad.adinputmarketselector.domain.AdInputMarket
import java.io.Serializable

class UnsupportedVerticalsGraphDirections private constructor() {
  class ToUnsupportedVerticalsGraph(
    val market: AdInputMarket,
    val userIsVerified: Boolean,
    val selectedImages: Array<Uri>?
  ) : NavDirections {
    override val actionId: Int
      get() = R.id.toUnsupportedVerticalsGraph
    override val arguments: Bundle
      get() {
        val result = Bundle()
        // The check is on the declared class, not the instance, so the same branch is taken for
        // every market value.
        if (Parcelable::class.java.isAssignableFrom(AdInputMarket::class.java)) {
          result.putParcelable("market", this.market as Parcelable)
        } else if (Serializable::class.java.isAssignableFrom(AdInputMarket::class.java)) {
          result.putSerializable("market", this.market as Serializable)
        } else {
          throw UnsupportedOperationException(AdInputMarket::class.java.name +
              " must implement Parcelable or Serializable or must be an Enum.")
        }
        result.putBoolean("userIsVerified", this.userIsVerified)
        // A null array is stored as a null entry under "selectedImages" rather than left out.
        result.putParcelableArray("selectedImages", this.selectedImages)
        return result
      }

    override fun equals(other: Any?): Boolean {
      if (this === other) return true
      if (other !is ToUnsupportedVerticalsGraph) return false
      if (market != other.market) return false
      if (userIsVerified != other.userIsVerified) return false
      // contentEquals is null-safe: two null arrays are equal, and a null array never equals a
      // non-null one, even an empty one.
      if (!selectedImages.contentEquals(other.selectedImages)) return false
      return true
    }

    override fun hashCode(): Int {
      var result = market.hashCode()
      result = 31 * result + userIsVerified.hashCode()
      // A null array adds 0, while a non-null array adds its element-based hash.
      result = 31 * result + (selectedImages?.contentHashCode() ?: 0)
      return result
    }

    override fun toString(): String {
      // contentToString prints the URIs themselves; for a null array it prints "null".
      return "ToUnsupportedVerticalsGraph(market=$market, userIsVerified=$userIsVerified, selectedImages=${selectedImages?.contentToString()})"
    }
  }

  companion object {
    /**
     * selectedImages defaults to null, so callers without images can leave it out.
     */
    fun toUnsupportedVerticalsGraph(
      market: AdInputMarket,
      userIsVerified: Boolean,
      selectedImages: Array<Uri>? = null
    ): NavDirections = ToUnsupportedVerticalsGraph(market, userIsVerified, selectedImages)
  }
}
