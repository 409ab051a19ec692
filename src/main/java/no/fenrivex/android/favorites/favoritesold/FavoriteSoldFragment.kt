package no.fenrivex.android.favorites.favoritesold

import android.net.Uri
import android.os.Bundle
import androidx.lifecycle.SavedStateHandle
import no.fenrivex.android.favorites.R
import no.fenrivex.android.screen.EmptyScreenState
import no.fenrivex.android.screen.ScreenFragmentPresenter
import no.fenrivex.android.screen.ScreenFragmentWithViewModel
import org.koin.core.qualifier.named

/**
 * The page shown for a favourite that has been sold: the ad and recommendations like it.
 */
class FavoriteSoldFragment :
    ScreenFragmentWithViewModel<EmptyScreenState, FavoriteSoldView>(FavoriteSoldViewModel::class) {

    override val stateFactory: () -> EmptyScreenState = { EmptyScreenState() }

    override val presenter = ScreenFragmentPresenter<FavoriteSoldView>()

    override fun layoutId(): Int = R.layout.favorite_sold_screen

    /**
     * The view model reads the ad id from its SavedStateHandle, so the handle is declared again
     * with the ad id of this screen's deep link.
     */
    override fun onCreate(inState: Bundle?) {
        super.onCreate(inState)
        val adId = arguments?.getLong(FavoriteSoldViewModel.AD_ID_ARG)
        scope.declare(
            SavedStateHandle(mapOf(FavoriteSoldViewModel.AD_ID_ARG to adId)),
            named(FavoriteSoldViewModel::class.java.canonicalName!!),
            allowOverride = true,
        )
    }

    companion object {
        fun createDeeplink(adId: Long): Uri = Uri.parse("app://favorites/sold/$adId")
    }
}
