/*
 * Supplies a composable that renders NavigationView, inset by the theme's medium padding, with a
 * fixed Navigation built from two labelled actions.
 */
package no.fenrivex.adinput.ad.editor.shipping.page.components

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import no.fenrivex.adinput.ad.editor.shipping.api.Action
import no.fenrivex.adinput.ad.editor.shipping.api.Navigation

import theme.FinnTheme

object `ComposableSingletons$NavigationViewKt` {
    @Suppress("ObjectPropertyName")
    internal var `lambda-1`: @Composable () -> Unit = {
        Box(
            modifier = Modifier
                .padding(FinnTheme.dimensions.paddingMedium)
        ) {
            // Save is labelled "Gå videre" and cancel "Tilbake", and both labels are literal
            // strings rather than resource lookups.
            NavigationView(Navigation(save = Action("Gå videre"), cancel = Action("Tilbake")))
        }
    }
}
