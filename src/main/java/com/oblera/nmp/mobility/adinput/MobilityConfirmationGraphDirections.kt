/*
 * Starts the ad management graph from the confirmation graph. It uses the same action id,
 * R.id.toMobilityAdManagementGraph, and the same Bundle keys "adId", "title" and "imageUrl" as
 * MobilityAdManagementGraphDirections, so the destination reads the arguments the same way from
 * either starting point.
 */
package com.oblera.nmp.mobility.adinput

import android.os.Bundle
import androidx.navigation.NavDirections

public class MobilityConfirmationGraphDirections private constructor() {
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
