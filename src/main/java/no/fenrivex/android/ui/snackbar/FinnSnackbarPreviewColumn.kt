/*
 * Stacks the success sample snackbar above the error sample snackbar, spaced by the theme's medium
 * padding, so both types can be previewed together.
 */
package no.fenrivex.android.ui.snackbar

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.runtime.Composable
import theme.FinnTheme

@Composable
fun FinnSnackbarPreviewColumn() {
    Column(
        verticalArrangement = Arrangement.spacedBy(FinnTheme.dimensions.paddingMedium),
    ) {
        FinnSnackbar(FinnSnackbarSuccessData())
        FinnSnackbar(FinnSnackbarErrorData())
    }
}
