/*
 * Small Compose helpers for reading plural string resources and drawing text-field labels in the
 * theme's detail style.
 */
package no.fenrivex.ui.components.compose.util

import androidx.annotation.PluralsRes
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import theme.FinnTheme

@Composable
fun pluralResource(@PluralsRes pluralId: Int, quantity: Int, vararg formatArgs: Any = emptyArray()): String {
    // This reads the current Context's resources, so it needs to run inside a composition.
    return LocalContext.current.resources.getQuantityString(pluralId, quantity, *formatArgs)
}

@Composable
fun TextFieldLabel(text: String) {
    Text(
        text = text,
        style = FinnTheme.typography.detailStrong.copy(
            color = Color.Unspecified
        )
    )
}
