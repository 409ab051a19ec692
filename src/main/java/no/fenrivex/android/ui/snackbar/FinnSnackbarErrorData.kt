/*
 * Data for the error sample snackbar, whose action and dismiss callbacks do nothing.
 */
package no.fenrivex.android.ui.snackbar

internal class FinnSnackbarErrorData() : FinnSnackbarData {
    override val visuals = FinnSnackbarErrorVisuals()

    override fun performAction() {
    }

    override fun dismiss() {
    }
}
