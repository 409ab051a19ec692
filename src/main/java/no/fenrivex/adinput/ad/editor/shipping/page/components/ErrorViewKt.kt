/*
 * Supplies a composable that shows ErrorView, called with true, inside a box inset by the theme's
 * medium padding.
 */
package no.fenrivex.adinput.ad.editor.shipping.page.components

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

import theme.FinnTheme

object `ComposableSingletons$ErrorViewKt` {
    /**
     * Padding comes before fillMaxSize in the chain, so the box fills whatever space remains
     * inside that padding.
     */
    @Suppress("ObjectPropertyName")
    internal var `lambda-1`: @Composable () -> Unit = {
        Box(
            modifier = Modifier
                .padding(FinnTheme.dimensions.paddingMedium)
                .fillMaxSize()
        ) {
            ErrorView(true)
        }
    }
}
