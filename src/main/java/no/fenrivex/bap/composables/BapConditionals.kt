/*
 * Renders ad extras as label–value rows in a padded column, skipping any extra without both parts.
 * BapConditionals filters and lays out the list; ConditionalRow draws one pair.
 */
package no.fenrivex.bap.composables

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.semantics.semantics
import no.fenrivex.nam2data.AdExtra
import theme.FinnTheme

@Composable
fun BapConditionals(
    extras: List<AdExtra>
) {
    // Max intrinsic width sizes the column to its widest row, so every row gets the same width
    // limit and the values end at one shared edge.
    Column(
        modifier = Modifier
            .padding(
                start = FinnTheme.dimensions.paddingMedium,
                end = FinnTheme.dimensions.paddingMedium,
                top = FinnTheme.dimensions.paddingMedium
            )
            .width(IntrinsicSize.Max),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        for (extra in extras) {
            val label = extra.label
            val value = extra.value
            // An empty list, or one where no extra has both fields, leaves only an empty padded
            // column.
            if (label != null && value != null) {
                ConditionalRow(label, value)
            }
        }
    }
}

@Composable
private fun ConditionalRow(label: String, value: String) {
    // Merging descendants lets accessibility services read the label and value as one node.
    Row(
        modifier = Modifier.semantics(mergeDescendants = true) { },
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.Top
    ) {
        // Weight 1f gives the label whatever width the value leaves, pushing the value to the
        // row's end.
        Text(
            text = label,
            modifier = Modifier
                .weight(1f)
                .padding(end = FinnTheme.dimensions.paddingMedium),
            style = FinnTheme.typography.bodyStrong,
        )
        Text(
            text = value,
            style = FinnTheme.typography.body
        )
    }
}
