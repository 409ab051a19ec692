/*
 * Renders the recent drafts heading as a full-width lazy list item in strong title style.
 */
package no.fenrivex.adinput.newad.composables

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import no.fenrivex.adinput.R
import theme.FinnTheme

@Composable
fun LazyItemScope.RecentDraftsHeader() {
    Text(
        text = stringResource(id = R.string.recent_drafts_header),
        modifier = Modifier
            .fillMaxWidth()
            .padding(top = FinnTheme.dimensions.paddingMedium)
            .padding(start = FinnTheme.dimensions.paddingMedium),
        style = FinnTheme.typography.title3Strong,
        color = FinnTheme.colors.textPrimary,
    )
}
