/*
 * Provides one composable that renders PackageSizesView inside a padded column. It passes
 * previewState as the sizes and a default SizesState as the hint state, and keeps a local toggle
 * flipped by the selection callback.
 */
package no.fenrivex.recommerce.adinput.shipping.page.components

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import com.oblera.nmp.warp.theme.WarpTheme
import no.fenrivex.recommerce.adinput.shipping.data.SizesState

object ComposableSingletonsPackageSizesViewKt {
    @JvmField
    val lambda_1: @Composable () -> Unit = {
        Column(
            modifier = Modifier.padding(WarpTheme.dimensions.space2),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            // The value is remembered, so it survives recomposition within this composition; it
            // starts as false.
            var isSelected by remember { mutableStateOf(false) }
            // Each call of updateSelectedId flips isSelected, going false to true and then back to
            // false. sizesState is always previewState whatever the toggle holds.
            PackageSizesView(
                sizesState = previewState,
                hintState = SizesState(),
                updateSelectedId = { isSelected = !isSelected }
            )
        }
    }
}
