/*
 * Supplies a composable that renders PackageSizesView with previewState, a default SizesState and
 * a selection callback backed by a local flag held in composition state.
 */
package no.fenrivex.adinput.ad.editor.shipping.page.components

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier

import no.fenrivex.adinput.ad.editor.shipping.data.SizesState

import theme.FinnTheme

object `ComposableSingletons$PackageSizesViewKt` {
    @Suppress("ObjectPropertyName")
    internal var `lambda-1`: @Composable () -> Unit = {
        Box(
            modifier = Modifier
                .padding(FinnTheme.dimensions.paddingMedium)
        ) {
            // remember keeps isSelected across recompositions; it starts false and resets once
            // this box leaves the composition.
            var isSelected by remember { mutableStateOf(false) }
            // Toggles the selection flag whenever a size is picked
            val onSelected: (String?) -> Unit = { isSelected = !isSelected }
            // The String? argument is ignored, so every pick flips the flag: two picks return it
            // to false.
            PackageSizesView(
                previewState,
                SizesState(),
                onSelected
            )
        }
    }
}
