package no.fenrivex.android.favorites

/**
 * Whether a favorites list is in selection (edit) mode, and what is selected.
 */
sealed class EditModeState {
    data object Inactive : EditModeState()

    sealed class Active : EditModeState()

    data object NoSelection : Active()

    data class WithSelection(val selection: List<Long>) : Active()
}
