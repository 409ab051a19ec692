/*
 * Shows a heart icon button for one ad whose filled or outline look follows a favorite-status
 * flow, and whose click opens the favorite dialog for that ad. The state producer and the dialog
 * factory are both taken from the Koin root scope with the ad id as the parameter. They are
 * remembered per ad id, so recompositions reuse them. The snackbar handler comes from a
 * composition local and is handed to the dialog factory on click.
 */
package no.fenrivex.favorites.ui

import android.content.Context

import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.selected
import androidx.compose.ui.semantics.semantics

import no.fenrivex.favorites.data.FavoriteItemType

import org.koin.core.context.GlobalContext
import org.koin.core.parameter.parametersOf

@Composable
fun FavoriteButton(
    modifier: Modifier = Modifier,
    adId: Long,
    type: FavoriteItemType = FavoriteItemType.AD,
    onImage: Boolean = false,
    context: Context = LocalContext.current,
    trackingData: FavoritesTrackingParams,
    tint: Color = Color.Unspecified
) {
    // The parameters lambda is remembered with adId as key, so it gets a new identity only when
    // adId changes; that identity is the key that makes the remember below resolve the producer
    // again.
    val stateProducerParameters = remember(adId) { { parametersOf(adId) } }
    val stateProducerScope = GlobalContext.get().scopeRegistry.rootScope
    // The null key never changes, so only a new parameters lambda, meaning a new adId, resolves a
    // fresh producer.
    val favoriteButtonStateProducer: FavoriteButtonStateProducer = remember(null, stateProducerParameters) {
        stateProducerScope.get(parameters = stateProducerParameters)
    }

    val dialogFactoryParameters = remember(adId) { { parametersOf(adId) } }
    val dialogFactoryScope = GlobalContext.get().scopeRegistry.rootScope
    val favoriteDialogFactory: FavoriteDialogFactory = remember(null, dialogFactoryParameters) {
        dialogFactoryScope.get(parameters = dialogFactoryParameters)
    }

    // Starts as false, so the outline heart shows until the flow first emits.
    val isFavorite = favoriteButtonStateProducer.isItemFavorite(adId)
        .collectAsState(initial = false).value

    // Read during composition and captured by onClick below.
    val snackbarHandler = LocalFavoriteSnackbarHandler.current

    IconButton(
        onClick = {
            favoriteDialogFactory.showFavoriteDialog(
                snackbarHandler = snackbarHandler,
                context = context,
                itemId = adId,
                itemType = type.serverType,
                trackingData = trackingData
            )
        },
        modifier = modifier.semantics {
            // Exposes the favorite state to accessibility services as the selected state.
            selected = isFavorite
        }
    ) {
        Icon(
            painter = painterResource(
                if (!isFavorite) {
                    if (onImage) {
                        no.fenrivex.styles.R.drawable.ic_heart_onimage_default
                    } else {
                        no.fenrivex.favorites.ui.R.drawable.ic_favourite_heart_primary_outline_24dp
                    }
                } else {
                    if (onImage) {
                        no.fenrivex.styles.R.drawable.ic_heart_onimage_active
                    } else {
                        no.fenrivex.favorites.ui.R.drawable.ic_favourite_heart_primary_filled_24dp
                    }
                }
            ),
            contentDescription = stringResource(R.string.favorites_ui_accessibility_heart_icon),
            tint = tint
        )
    }
}
