/*
 * Builds the navigation actions that leave the my-ads screen: one action to the my-ads graph that
 * carries no arguments, and three actions into the mobility, real estate and recommerce ad
 * management graphs. Each of the three carries an ad id, a title and an image URL. Callers use the
 * companion functions, which return plain NavDirections. The destination comes from actionId, and
 * the arguments getter packs the values into a Bundle. The private constructor leaves the outer
 * class as a namespace only, never instantiated.
 */
package com.oblera.nmp.foundation.adinput.entrypoints

import android.os.Bundle
import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections

class FoundationMyAdsGraphDirections private constructor() {
  /**
   * Direction into the mobility ad management graph; its three values are fixed at construction
   * and read back by the getters below.
   */
  class ToMobilityAdManagementGraph(val adId: Long, val title: String, val imageUrl: String) :
    NavDirections {
    override val actionId: Int
      get() = R.id.toMobilityAdManagementGraph
    /**
     * A fresh Bundle is built on every read, so changes to one returned Bundle never reach later
     * reads; the keys "adId", "title" and "imageUrl" must match what the receiving destination
     * looks up.
     */
    override val arguments: Bundle
      get() {
        val result = Bundle()
        result.putLong("adId", this.adId)
        result.putString("title", this.title)
        result.putString("imageUrl", this.imageUrl)
        return result
      }

    /**
     * Equal only for the same class with all three fields equal, so a mobility and a real estate
     * direction with the same adId 5 and title still compare unequal.
     */
    override fun equals(other: Any?): Boolean {
      if (this === other) return true
      if (other !is ToMobilityAdManagementGraph) return false
      if (adId != other.adId) return false
      if (title != other.title) return false
      if (imageUrl != other.imageUrl) return false
      return true
    }

    /**
     * Folds the fields with multiplier 31, for example adId 1, title "a" (97) and imageUrl "b"
     * (98) give 1, then 31*1+97=128, then 31*128+98=4066.
     */
    override fun hashCode(): Int {
      var result = adId.hashCode()
      result = 31 * result + title.hashCode()
      result = 31 * result + imageUrl.hashCode()
      return result
    }

    override fun toString(): String {
      return "ToMobilityAdManagementGraph(adId=$adId, title=$title, imageUrl=$imageUrl)"
    }
  }

  /**
   * Same shape as the mobility direction; only the type and the action id differ.
   */
  class ToRealEstateAdManagementGraph(val adId: Long, val title: String, val imageUrl: String) :
    NavDirections {
    override val actionId: Int
      get() = R.id.toRealEstateAdManagementGraph
    override val arguments: Bundle
      get() {
        val result = Bundle()
        result.putLong("adId", this.adId)
        result.putString("title", this.title)
        result.putString("imageUrl", this.imageUrl)
        return result
      }

    override fun equals(other: Any?): Boolean {
      if (this === other) return true
      if (other !is ToRealEstateAdManagementGraph) return false
      if (adId != other.adId) return false
      if (title != other.title) return false
      if (imageUrl != other.imageUrl) return false
      return true
    }

    override fun hashCode(): Int {
      var result = adId.hashCode()
      result = 31 * result + title.hashCode()
      result = 31 * result + imageUrl.hashCode()
      return result
    }

    override fun toString(): String {
      return "ToRealEstateAdManagementGraph(adId=$adId, title=$title, imageUrl=$imageUrl)"
    }
  }

  /**
   * Same shape again, bound to the recommerce action id.
   */
  class ToRecommerceAdManagementGraph(val adId: Long, val title: String, val imageUrl: String) :
    NavDirections {
    override val actionId: Int
      get() = R.id.toRecommerceAdManagementGraph
    override val arguments: Bundle
      get() {
        val result = Bundle()
        result.putLong("adId", this.adId)
        result.putString("title", this.title)
        result.putString("imageUrl", this.imageUrl)
        return result
      }

    override fun equals(other: Any?): Boolean {
      if (this === other) return true
      if (other !is ToRecommerceAdManagementGraph) return false
      if (adId != other.adId) return false
      if (title != other.title) return false
      if (imageUrl != other.imageUrl) return false
      return true
    }

    override fun hashCode(): Int {
      var result = adId.hashCode()
      result = 31 * result + title.hashCode()
      result = 31 * result + imageUrl.hashCode()
      return result
    }

    override fun toString(): String {
      return "ToRecommerceAdManagementGraph(adId=$adId, title=$title, imageUrl=$imageUrl)"
    }
  }

  companion object {
    /**
     * Uses ActionOnlyNavDirections because this destination needs no arguments, so its arguments
     * Bundle is empty.
     */
    fun toFoundationMyAdsGraph(): NavDirections = ActionOnlyNavDirections(R.id.toFoundationMyAdsGraph)

    /**
     * The return type is NavDirections, so callers see only the action id and arguments, never the
     * concrete class.
     */
    fun toRealEstateAdManagementGraph(
      adId: Long,
      title: String,
      imageUrl: String
    ): NavDirections = ToRealEstateAdManagementGraph(adId, title, imageUrl)
    fun toMobilityAdManagementGraph(
      adId: Long,
      title: String,
      imageUrl: String
    ): NavDirections = ToMobilityAdManagementGraph(adId, title, imageUrl)
    fun toRecommerceAdManagementGraph(
      adId: Long,
      title: String,
      imageUrl: String
    ): NavDirections = ToRecommerceAdManagementGraph(adId, title, imageUrl)
  }
}
