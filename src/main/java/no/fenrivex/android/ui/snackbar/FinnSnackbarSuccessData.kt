/*
 * Data for the success sample snackbar, whose action and dismiss callbacks do nothing.
 */
package no.fenrivex.android.ui.snackbar

internal class FinnSnackbarSuccessData() : FinnSnackbarData {
    override val visuals = FinnSnackbarSuccessVisuals()

    override fun performAction() {
    }

    override fun dismiss() {
    }
}
