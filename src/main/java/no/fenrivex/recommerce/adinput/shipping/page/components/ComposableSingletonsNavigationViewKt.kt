/*
 * Provides one composable that shows NavigationView for previewData inside a column padded by the
 * theme's space2.
 */
package no.fenrivex.recommerce.adinput.shipping.page.components

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import com.oblera.nmp.warp.theme.WarpTheme

object ComposableSingletonsNavigationViewKt {
    @JvmField
    val lambda_1: @Composable () -> Unit = { Column(
        modifier = Modifier.padding(WarpTheme.dimensions.space2),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        // Passes previewData as uiState and false for includeSafeAreaSpacer, so this render never
        // asks for that spacer.
        NavigationView(uiState = previewData, includeSafeAreaSpacer = false)
    } }
}
