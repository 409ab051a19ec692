/*
 * Renders an optional title as selectable text, with the theme's medium padding on start, end and
 * top, and marks it as a heading for accessibility services.
 */
package no.fenrivex.bap.composables

import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.text.selection.SelectionContainer
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.semantics.heading
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.TextStyle
import theme.FinnTheme

@Composable
public fun BapTitle(title: String?, style: TextStyle) {
    // A null title emits nothing at all, so no padding or empty space is left behind.
    title?.let { originalTitle ->
        SelectionContainer {
            // Wrapping in SelectionContainer lets the user select and copy the title text.
            Text(
                text = originalTitle,
                style = style,
                modifier = Modifier
                    .padding(
                        start = FinnTheme.dimensions.paddingMedium,
                        end = FinnTheme.dimensions.paddingMedium,
                        top = FinnTheme.dimensions.paddingMedium,
                    )
                    .semantics { heading() }
            )
        }
    }
}
