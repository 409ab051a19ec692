package no.fenrivex.android.favorites.infobox

/**
 * Decides whether the info box about moved favorite cars should be shown
 */
interface ShowFavoritesCarsMovedInfoBox {
    /**
     * Invoked as a function; true means the info box should be shown.
     */
    operator fun invoke(): Boolean
}
