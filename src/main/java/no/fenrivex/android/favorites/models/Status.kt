/*
 * Models a favorite's ribbon status read from JSON and defines its sort order. Listed statuses
 * follow a fixed order of active, deactivated, deleted, and statuses absent from that list, null
 * included, come after them. Two deactivated statuses instead sort by disposal.
 */
package no.fenrivex.android.favorites.models

import androidx.compose.runtime.internal.StabilityInferred
import com.fasterxml.jackson.annotation.JsonProperty
import no.fenrivex.favorites.data.FavoriteStatus
import no.fenrivex.status.RibbonStyle

@StabilityInferred(parameters = 1)
data class Status(
    @JsonProperty("text")
    val text: String,
    @JsonProperty("color")
    val ribbonStyle: RibbonStyle,
    @JsonProperty("isDisposed")
    val isDisposed: Boolean,
    @JsonProperty("favoriteStatus")
    val favoriteStatus: FavoriteStatus?
) : Comparable<Status> {
    override fun compareTo(other: Status): Int {
        // When both are deactivated, a non-disposed status sorts before a disposed one, and
        // otherwise they tie.
        return if (favoriteStatus == FavoriteStatus.DEACTIVATED && other.favoriteStatus == FavoriteStatus.DEACTIVATED) {
            when {
                (!isDisposed && other.isDisposed) -> -1
                (isDisposed && !other.isDisposed) -> 1
                else -> 0
            }
        } else {
            // either compare using coded order
            val order = favoriteStatusOrder
            val index = order.indexOf(favoriteStatus)
            val otherIndex = order.indexOf(other.favoriteStatus)
            // statuses missing from the order sort last
            return if (index >= 0 || otherIndex < 0) {
                if (otherIndex < 0 && index >= 0) {
                    -1
                } else {
                    // When both are listed they sort by position, so ACTIVE (0) against DELETED
                    // (2) is negative. When both are missing it is -1 against -1, which is a tie.
                    index.compareTo(otherIndex)
                }
            } else {
                // Only reached when this status is missing and the other is listed, so this one
                // sorts after.
                1
            }
        }
    }
    companion object {
        private val favoriteStatusOrder = listOf(
            FavoriteStatus.ACTIVE,
            FavoriteStatus.DEACTIVATED,
            FavoriteStatus.DELETED
        )
    }
}
