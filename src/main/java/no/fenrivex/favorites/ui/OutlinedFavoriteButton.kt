/*
 * Renders an outlined button that shows whether an item is a favorite and opens the favorite
 * dialog when tapped. A FavoriteButtonStateProducer and a FavoriteDialogFactory are both taken
 * from the Koin root scope with the itemId as parameter. The producer's flow drives the label, the
 * heart icon and the selected semantics. The click passes the snackbar handler from the
 * composition, the context, the item id, the type's serverType and tracking params for the
 * vertical to the dialog factory.
 */
package no.fenrivex.favorites.ui

import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.selected
import androidx.compose.ui.semantics.semantics
import no.fenrivex.android.track.pulse.event.PulseVertical
import no.fenrivex.button.ButtonSize
import no.fenrivex.button.ButtonStyle
import no.fenrivex.button.FinnButton
import no.fenrivex.favorites.data.FavoriteItemType
import no.fenrivex.icon.IconConfig
import org.koin.core.context.GlobalContext
import org.koin.core.parameter.parametersOf

@Composable
public fun OutlinedFavoriteButton(
    itemId: Long,
    pulseVertical: PulseVertical,
    type: FavoriteItemType = FavoriteItemType.AD,
) {
    val context = LocalContext.current
    val snackbarEventHandler = LocalFavoriteSnackbarHandler.current
    // The parameters lambda is remembered per itemId, so its identity changes only when itemId
    // changes, and only then is the Koin lookup keyed on it run again.
    val parameters = remember(itemId) { { parametersOf(itemId) } }
    // Resolved once per parameters lambda; recompositions with the same itemId reuse the same
    // producer instance.
    val buttonStateProducer: FavoriteButtonStateProducer =
        remember(parameters) {
            GlobalContext.get().scopeRegistry
                .rootScope
                .get<FavoriteButtonStateProducer>(parameters = parameters)
        }

    // A separate lambda with the same key as the one above, so the dialog factory is likewise
    // looked up again only when itemId changes.
    val dialogFactoryParameters = remember(itemId) { { parametersOf(itemId) } }
    val favoriteDialogFactory =
        remember(dialogFactoryParameters) {
            GlobalContext.get().scopeRegistry
                .rootScope
                .get<FavoriteDialogFactory>(parameters = dialogFactoryParameters)
        }

    // Until the flow first emits, this reads false, so the button starts in the add-to-favorites
    // state with the outline icon.
    val isFavorite by buttonStateProducer.isItemFavorite(itemId).collectAsState(initial = false)

    FinnButton(
        modifier =
            Modifier
                .wrapContentSize()
                .semantics(mergeDescendants = false) {
                    selected = isFavorite
                },
        text =
            if (isFavorite) {
                stringResource(id = R.string.favorites_ui_remove_from_favorites)
            } else {
                stringResource(id = R.string.favorites_ui_add_to_favorites)
            },
        style = ButtonStyle.Secondary(size = ButtonSize.MediumWrap),
        iconConfig =
            IconConfig(
                iconResource =
                    if (isFavorite) {
                        R.drawable.ic_favourite_heart_primary_filled_24dp
                    } else {
                        R.drawable.ic_favourite_heart_primary_outline_24dp
                    },
            ),
        onClick = {
            favoriteDialogFactory.showFavoriteDialog(
                snackbarEventHandler,
                context,
                itemId,
                type.serverType,
                FavoritesTrackingParams(pulseVertical = pulseVertical),
            )
        },
    )
}
