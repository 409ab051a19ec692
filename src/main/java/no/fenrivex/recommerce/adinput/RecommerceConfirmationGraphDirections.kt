/*
 * Describes one navigation action, to the ad management graph, as NavDirections that carry the ad
 * id, title and image url in a Bundle.
 */
package no.fenrivex.recommerce.adinput

import android.os.Bundle
import androidx.navigation.NavDirections

/**
 * Navigation directions from the recommerce confirmation graph.
 */
public class RecommerceConfirmationGraphDirections private constructor() {
    /**
     * Navigates to the ad management graph with the ad's id, title and image url.
     */
    public data class ToRecommerceAdManagementGraph(
        public val adId: Long,
        public val title: String,
        public val imageUrl: String
    ) : NavDirections {
        /**
         * Resolves to the generated resource id of the toRecommerceAdManagementGraph action.
         */
        public override val actionId: Int = R.id.toRecommerceAdManagementGraph

        /**
         * A new Bundle is built on each read, and its keys must match the argument names the
         * destination declares, or the values will not be found there.
         */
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
        public fun toRecommerceAdManagementGraph(
            adId: Long,
            title: String,
            imageUrl: String
        ): NavDirections = ToRecommerceAdManagementGraph(adId, title, imageUrl)
    }
}
