/*
 * Lets the confirmation graph navigate to the ad management graph. It has the same factory, keys
 * and action id as the management graph's own action, so a change to one should usually be made in
 * both.
 */
package com.oblera.nmp.realestate.adinput

import android.os.Bundle
import androidx.navigation.NavDirections

@androidx.compose.runtime.internal.StabilityInferred(parameters = 1)
public class RealEstateConfirmationGraphDirections private constructor() {
  public companion object {
    public fun toRealEstateAdManagementGraph(
      adId: Long,
      title: String,
      imageUrl: String,
    ): NavDirections = ToRealEstateAdManagementGraph(adId, title, imageUrl)
  }

  public data class ToRealEstateAdManagementGraph(
    public val adId: Long,
    public val title: String,
    public val imageUrl: String,
  ) : NavDirections {
    public override val actionId: Int = R.id.toRealEstateAdManagementGraph

    public override val arguments: Bundle
      @SuppressWarnings("CheckResult")
      get() {
        val result = Bundle()
        result.putLong("adId", this.adId)
        // title and imageUrl are non-null, so the destination always finds a string under both
        // keys.
        result.putString("title", this.title)
        result.putString("imageUrl", this.imageUrl)
        return result
      }
  }
}
