package no.fenrivex.recommerce.adinput

import android.os.Bundle
import androidx.navigation.NavDirections

/**
 * The global action into the recommerce ad management graph.
 */
public class RecommerceAdManagementGraphDirections private constructor() {
  public companion object {
    /**
     * All three arguments are required and non-null; callers pass empty strings for a missing
     * title or image.
     */
    public fun toRecommerceAdManagementGraph(
      adId: Long,
      title: String,
      imageUrl: String,
    ): NavDirections = ToRecommerceAdManagementGraph(adId, title, imageUrl)
  }

  public data class ToRecommerceAdManagementGraph(
    public val adId: Long,
    public val title: String,
    public val imageUrl: String,
  ) : NavDirections {
    public override val actionId: Int = R.id.toRecommerceAdManagementGraph

    public override val arguments: Bundle
      get() {
        // The keys must match the argument names of the management graph destination.
        val result = Bundle()
        result.putLong("adId", this.adId)
        result.putString("title", this.title)
        result.putString("imageUrl", this.imageUrl)
        return result
      }
  }
}
