/*
 * Derives a favorite's id and type from its link path, e.g. "Ad/42" gives id "42" and type AD.
 */
package no.fenrivex.android.ui.globalsearch.newfrontier.api

import androidx.compose.runtime.internal.StabilityInferred
import no.fenrivex.favorites.data.FavoriteItemType

@StabilityInferred(parameters = 1)
class FavoriteResult : Result() {
    override val adId: String
        get() = link.path.substringAfterLast("/")
    /**
     * Any first path segment other than "Ad" yields HOTEL, including a path with no slash at all.
     */
    val adType: FavoriteItemType
        get() = if (link.path.substringBefore("/") == "Ad") FavoriteItemType.AD else FavoriteItemType.HOTEL
}
