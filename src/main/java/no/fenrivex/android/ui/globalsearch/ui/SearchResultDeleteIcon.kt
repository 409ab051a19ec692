/*
 * Draws the delete drawable as an image tinted with the theme's subtle icon colour and labelled
 * with the shared delete string for accessibility. It has no click handling of its own.
 */
package no.fenrivex.android.ui.globalsearch.ui

import androidx.compose.foundation.Image
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import no.fenrivex.globalsearchlib.R
import theme.FinnTheme

@Composable
internal fun SearchResultDeleteIcon() {
    Image(
        painter = painterResource(R.drawable.ic_delete),
        contentDescription = stringResource(id = no.fenrivex.dna.R.string.delete),
        colorFilter = ColorFilter.tint(FinnTheme.warpColors.icon.subtle),
    )
}
