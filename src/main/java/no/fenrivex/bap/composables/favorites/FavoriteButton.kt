/*
 * Shows an ad's favourite count beside the shared favourite toggle, both fed from the view model's
 * flows so the row recomposes when either changes.
 */
package no.fenrivex.bap.composables.favorites

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import com.oblera.nmp.warp.components.WarpText
import com.oblera.nmp.warp.components.WarpTextStyle
import com.talvimex.state.successOrNull
import no.fenrivex.bap.viewmodel.RecommerceViewModel
import no.fenrivex.favorites.ui.FavoritesTrackingParams

/**
 * The favourite button at the top of the item page, with how many have the ad as a favourite.
 */
@Composable
fun FavoriteButton(
    modifier: Modifier = Modifier,
    adId: Long,
    viewModel: RecommerceViewModel,
) {
    // Each of these flows recomposes the row whenever it emits a new value.
    val numberOfFavorites by viewModel.numberOfFavorites.collectAsState()
    val bapAd by viewModel.getBapAd().collectAsState()
    Row(
        modifier = modifier,
        horizontalArrangement = Arrangement.End,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // A count of zero hides the number, which leaves only the toggle.
        if (numberOfFavorites > 0) {
            WarpText(text = numberOfFavorites.toString(), style = WarpTextStyle.Caption)
        }
        // This is named in full because this function has the same name. Until the ad has loaded
        // successfully, the vertical passed for tracking is null.
        no.fenrivex.favorites.ui.FavoriteButton(
            adId = adId,
            trackingData = FavoritesTrackingParams(pulseVertical = bapAd.successOrNull?.vertical),
        )
    }
}
