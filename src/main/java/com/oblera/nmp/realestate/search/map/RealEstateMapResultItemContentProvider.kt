/*
 * Picks the Compose content for a map result item from the cell's view type and always renders it
 * with no padding and large elevation. View types 5, 6 and 7 get the small real-estate layout, and
 * every other type gets the list item inside a clickable card. Both branches cast the cell to
 * SearchQuestCell, so a cell of any other class throws ClassCastException.
 */
package com.oblera.nmp.realestate.search.map

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp

import com.oblera.nmp.foundation.search.compose.SearchResultCard
import com.oblera.nmp.foundation.search.map.MapResultItemContentProvider
import com.oblera.nmp.foundation.search.ui.cell.Cell
import com.oblera.nmp.foundation.search.ui.cell.SearchQuestCell
import com.oblera.nmp.realestate.search.composables.RealEstateListResultItem
import com.oblera.nmp.realestate.search.composables.RealEstateSmall

import theme.FinnTheme

class RealEstateMapResultItemContentProvider : MapResultItemContentProvider {

    @Composable
    override fun GetMapLayout(data: Cell, onClick: () -> Unit) {
        val context = LocalContext.current
        // View types 7 and 6 are shown the same way as view type 5
        val viewType = when (data.viewType) {
            7,
            6 -> 5
            else -> data.viewType
        }
        // For example, type 6 is mapped to 5 and takes the small layout, while type 3 stays 3 and
        // takes the card branch.
        when (viewType) {
            5 ->
                RealEstateSmall(
                    resultEntry = (data as SearchQuestCell).toSearchResultComposeItem(context),
                    values = PaddingValues(0.dp),
                    elevation = FinnTheme.dimensions.elevationLarge,
                    onClick = onClick
                )
            else -> {
                val cell = data as SearchQuestCell
                SearchResultCard(
                    onClick = onClick,
                    contentPadding = PaddingValues(0.dp),
                    elevation = FinnTheme.dimensions.elevationLarge
                ) {
                    // Only the card gets onClick, so the tap is handled once, by the card.
                    RealEstateListResultItem(cell = cell.toSearchResultComposeItem(context), onClick = null)
                }
            }
        }
    }
}
