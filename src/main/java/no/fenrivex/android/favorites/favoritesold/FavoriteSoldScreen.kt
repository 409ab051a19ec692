package no.fenrivex.android.favorites.favoritesold

import com.fasterxml.jackson.annotation.JsonProperty
import no.fenrivex.android.favorites.R
import no.fenrivex.android.navigation.finnflow.ViewModelScreen

/**
 * The "your favourite was sold" page as a flow screen. The view model reads the ad id from the
 * screen's saved state, as it does from the fragment's arguments.
 */
class FavoriteSoldScreen(
    @JsonProperty val adId: Long,
) : ViewModelScreen<FavoriteSoldView, FavoriteSoldScreen>() {

    init {
        savedStateHandle[FavoriteSoldViewModel.AD_ID_ARG] = adId
    }

    override fun getViewResource(): Int = R.layout.favorite_sold_screen

    override fun equals(other: Any?): Boolean = other is FavoriteSoldScreen && other.adId == adId

    override fun hashCode(): Int = adId.hashCode()
}
