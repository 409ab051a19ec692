/*
 * Adds vertical space in a lazy list by giving an empty Spacer a large top padding, since the
 * Spacer has no size of its own.
 */
package no.fenrivex.adinput.newad.composables

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import theme.FinnTheme

@Composable
fun LazyItemScope.DraftsSpacer() {
    Spacer(
        modifier = Modifier
            .padding(top = FinnTheme.dimensions.paddingLarge),
    )
}
