/*
 * Renders one job search result as a card on the map screen. The cell is cast to a SearchQuestCell
 * and turned into a compose item using the current Android context. JobListResultItem then draws
 * it inside a clickable SearchResultCard with no padding and large elevation.
 */
package com.oblera.nmp.job.search.map

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp

import com.oblera.nmp.foundation.search.compose.SearchResultCard
import com.oblera.nmp.foundation.search.map.MapResultItemContentProvider
import com.oblera.nmp.foundation.search.ui.cell.Cell
import com.oblera.nmp.foundation.search.ui.cell.SearchQuestCell
import com.oblera.nmp.job.search.composables.JobListResultItem

import theme.FinnTheme

class JobMapResultItemContentProvider : MapResultItemContentProvider {

    @Composable
    override fun GetMapLayout(data: Cell, onClick: () -> Unit) {
        val context = LocalContext.current
        // Passing any Cell that is not a SearchQuestCell makes this cast throw a
        // ClassCastException, so callers must only hand in search-quest cells.
        val cell = data as SearchQuestCell
        SearchResultCard(
            onClick = onClick,
            contentPadding = PaddingValues(0.dp),
            elevation = FinnTheme.dimensions.elevationLarge,
        ) {
            JobListResultItem(resultEntry = cell.toSearchResultComposeItem(context), null)
        }
    }
}
