/*
 * Renders a single FinnSnackbar for the given data, so it can be previewed on its own.
 */
package no.fenrivex.android.ui.snackbar

import androidx.compose.runtime.Composable

@Composable
fun FinnSnackbarPreview(data: FinnSnackbarData) {
    FinnSnackbar(data)
}
