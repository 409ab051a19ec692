/*
 * Describes navigation to the ad management graph with an ad's id, title and image URL. The
 * companion factory wraps the three values in ToMobilityAdManagementGraph. Its arguments getter
 * writes them into a new Bundle under "adId", "title" and "imageUrl".
 */
package com.oblera.nmp.mobility.adinput

import android.os.Bundle
import androidx.navigation.NavDirections

public class MobilityAdManagementGraphDirections private constructor() {
  public data class ToMobilityAdManagementGraph(
    public val adId: Long,
    public val title: String,
    public val imageUrl: String,
  ) : NavDirections {
    public override val actionId: Int = R.id.toMobilityAdManagementGraph

    public override val arguments: Bundle
      get() {
        val result = Bundle()
        result.putLong("adId", this.adId)
        result.putString("title", this.title)
        result.putString("imageUrl", this.imageUrl)
        return result
      }
  }

  public companion object {
    public fun toMobilityAdManagementGraph(
      adId: Long,
      title: String,
      imageUrl: String,
    ): NavDirections = ToMobilityAdManagementGraph(adId, title, imageUrl)
  }
}
