/*
 * Menu action provider that shows an inflated AddToFavoritesButton as the action view of a menu
 * item. Call initialize with the menu item and ad details before the button is used. The default
 * menu action clicks the button unless it is animating.
 */
package no.fenrivex.favorites.ui

import android.content.Context
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup

import androidx.core.view.ActionProvider

import no.fenrivex.android.track.pulse.event.PulseVertical
import no.fenrivex.favorites.data.FavoriteItemType

class FavoritesActionProvider(context: Context) : ActionProvider(context) {
    /**
     * Inflated once at construction with no parent, so this same instance is what
     * onCreateActionView returns.
     */
    private val favoriteButton: AddToFavoritesButton =
        LayoutInflater.from(context)
            .inflate(R.layout.favouritesactionprovider_icon, null, false) as AddToFavoritesButton

    fun updateVertical(vertical: PulseVertical) {
        favoriteButton.updateVertical(vertical)
    }

    fun initialize(
        favourite: MenuItem,
        vertical: String? = "",
        itemId: Long,
        adType: FavoriteItemType,
        parentView: ViewGroup,
        trackingData: FavoritesTrackingParams? = null
    ) {
        favoriteButton.setMenuItem(favourite)
        // When trackingData is null, parameters are built from the vertical alone, and a null
        // vertical becomes an empty string.
        favoriteButton.setAdDetails(
            trackingData ?: FavoritesTrackingParams(
                vertical = PulseVertical(vertical = vertical ?: "")
            ), itemId, adType, parentView
        )
    }

    override fun onCreateActionView(): View {
        return favoriteButton
    }

    override fun onPerformDefaultAction(): Boolean {
        // While the button is animating, the click is skipped and false reports the action as
        // unhandled.
        return if (!favoriteButton.isAnimating) {
            favoriteButton.performClick()
            true
        } else {
            false
        }
    }

    override fun hasSubMenu(): Boolean {
        return false
    }
}
