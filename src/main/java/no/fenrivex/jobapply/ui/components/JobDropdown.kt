/*
 * Draws a bordered, full-width field whose text opens a dropdown of options when tapped. Whether
 * the list is open is local remembered state, so the caller only supplies the shown text and
 * learns of picks through onOptionSelected.
 */
package no.fenrivex.jobapply.ui.components

import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.DropdownMenu
import androidx.compose.material.DropdownMenuItem
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import theme.FinnTheme

/**
 * A field showing [text]; tapping it opens the options, and picking one reports it and closes the
 * list.
 */
@Composable
fun JobDropdown(
    text: String,
    options: List<String>,
    onOptionSelected: (String) -> Unit,
    textColor: Color,
) {
    // remember keeps the open/closed flag across recompositions, but the flag goes back to closed
    // if the composable leaves the composition.
    var expanded by remember { mutableStateOf(false) }
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .border(
                width = FinnTheme.dimensions.borderWidth,
                color = FinnTheme.warpColors.border.default,
                shape = FinnTheme.shapes.roundedCornerSmall,
            )
            .clickable { expanded = true }
            .padding(FinnTheme.dimensions.paddingMedium),
    ) {
        Text(text = text, color = textColor, style = FinnTheme.typography.body)
        // Tapping outside the menu or pressing back triggers onDismissRequest, which closes the
        // menu without reporting a choice.
        DropdownMenu(expanded = expanded, onDismissRequest = { expanded = false }) {
            // An empty options list still opens, as an empty menu. Duplicate options give separate
            // items that report the same string.
            options.forEach { option ->
                DropdownMenuItem(onClick = {
                    expanded = false
                    onOptionSelected(option)
                }) {
                    Text(text = option, style = FinnTheme.typography.body)
                }
            }
        }
    }
}
