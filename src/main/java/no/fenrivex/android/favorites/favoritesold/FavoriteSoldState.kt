package no.fenrivex.android.favorites.favoritesold

import no.fenrivex.nam2data.AdViewData
import no.fenrivex.recommendationsapi.model.DiscoveryResult

/**
 * The page for a favorite that was sold: loading, failed, or the ad with recommendations once
 * they have come.
 */
sealed class FavoriteSoldState {
    data object Loading : FavoriteSoldState()

    data object Error : FavoriteSoldState()

    data class Success(
        val adViewData: AdViewData,
        val recommendations: DiscoveryResult?,
    ) : FavoriteSoldState()
}
