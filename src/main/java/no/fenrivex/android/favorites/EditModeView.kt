package no.fenrivex.android.favorites

/**
 * Renders edit (selection) mode for FavoriteEditModeHandler.
 */
interface EditModeView {
    fun editModeDeleteClicked()

    fun onEditModeStateChanged(editModeState: EditModeState)
}
