/*
 * Shows a heading followed by each facility as its own text line, spaced by the theme's
 * extra-small padding.
 */
package no.fenrivex.realestate.facilities

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource

import no.fenrivex.realestate.R

import theme.FinnTheme

/**
 * The property's facilities under their heading, one per line.
 */
@Composable
fun Facilities(
    modifier: Modifier = Modifier,
    facilities: List<String>,
) {
    // The spacing goes between every child, so it also separates the heading from the first
    // facility.
    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.spacedBy(FinnTheme.dimensions.paddingXSmall),
    ) {
        Text(
            text = stringResource(R.string.facilities_heading),
            style = FinnTheme.typography.title3Strong,
        )
        // Facilities appear in list order; an empty list leaves only the heading.
        facilities.forEach { facility ->
            Text(text = facility, style = FinnTheme.typography.body)
        }
    }
}
