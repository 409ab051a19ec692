/*
 * Fixed visuals for the success sample snackbar: the Confirmation type, an indefinite duration, a
 * dismiss action and no action label.
 */
package no.fenrivex.android.ui.snackbar

import androidx.compose.material3.SnackbarDuration

internal class FinnSnackbarSuccessVisuals : IFinnSnackbarVisuals {
    /**
     * The type is Nothing?, so this label can only ever be null.
     */
    override val actionLabel: Nothing?
        get() = null

    override val duration: SnackbarDuration
        get() = SnackbarDuration.Indefinite

    override val message: String
        get() = "This is a sample success Snackbar"

    override val withDismissAction: Boolean
        get() = true

    override val type: FinnSnackbarType
        get() = FinnSnackbarType.Confirmation
}
