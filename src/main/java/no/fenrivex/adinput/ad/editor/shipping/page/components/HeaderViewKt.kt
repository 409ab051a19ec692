/*
 * Holds a composable lambda that renders HeaderView with the previewData value from this package.
 */
package no.fenrivex.adinput.ad.editor.shipping.page.components

import androidx.compose.runtime.Composable

object `ComposableSingletons$HeaderViewKt` {
    @Suppress("ObjectPropertyName")
    internal var `lambda-1`: @Composable () -> Unit = {
        HeaderView(previewData)
    }
}
