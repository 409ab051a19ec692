/*
 * Fixed visuals for the error sample snackbar: an OK action label, a dismiss action and an
 * indefinite duration, so it stays on screen until it is dismissed.
 */
package no.fenrivex.android.ui.snackbar

import androidx.compose.material3.SnackbarDuration

internal class FinnSnackbarErrorVisuals : IFinnSnackbarVisuals {
    override val actionLabel: String
        get() = "OK"

    override val duration: SnackbarDuration
        get() = SnackbarDuration.Indefinite

    override val message: String
        get() = "This is a sample failure Snackbar"

    override val withDismissAction: Boolean
        get() = true
    override val type: FinnSnackbarType
        get() = FinnSnackbarType.Error
}
