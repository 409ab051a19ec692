/*
 * Draws the card for a result picked on the search map. The generic cell is cast to a search-quest
 * cell, turned into a compose item using the current context, and mapped to a view state. That
 * state is then drawn as a recommerce list item inside a result card with zero padding and large
 * elevation.
 */
package com.oblera.nmp.recommerce.search.map

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import com.oblera.nmp.foundation.search.compose.SearchResultCard
import com.oblera.nmp.foundation.search.map.MapResultItemContentProvider
import com.oblera.nmp.foundation.search.ui.cell.Cell
import com.oblera.nmp.foundation.search.ui.cell.SearchQuestCell
import com.oblera.nmp.recommerce.search.compose.RecommerceListResultItem
import com.oblera.nmp.recommerce.search.ui.cell.RecommerceSearchResultViewStateMapper
import theme.FinnTheme

class RecommerceMapResultItemContentProvider(
    private val recommerceSearchResultViewStateMapper: RecommerceSearchResultViewStateMapper
) : MapResultItemContentProvider {
    @Composable
    override fun GetMapLayout(data: Cell, onClick: () -> Unit) {
        // The context is read here because toSearchResultComposeItem needs it. The cast below
        // throws ClassCastException for any Cell that is not a SearchQuestCell.
        val context = LocalContext.current
        (data as SearchQuestCell).let {
            val searchResultState = recommerceSearchResultViewStateMapper.mapSearchResultComposeItem(
                it.toSearchResultComposeItem(context)
            )
            SearchResultCard(
                onClick = onClick,
                contentPadding = PaddingValues(0.dp),
                elevation = FinnTheme.dimensions.elevationLarge
            ) {
                RecommerceListResultItem(
                    resultEntry = searchResultState,
                    null
                )
            }
        }
    }
}
