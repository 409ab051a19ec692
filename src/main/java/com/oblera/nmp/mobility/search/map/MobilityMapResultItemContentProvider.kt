/*
 * Shows a mobility map result item by mapping the cell to a view state and drawing it with the
 * list result composable, with zero padding and a medium shadow.
 */
package com.oblera.nmp.mobility.search.map

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.unit.dp
import com.oblera.nmp.foundation.search.map.MapResultItemContentProvider
import com.oblera.nmp.foundation.search.ui.cell.Cell
import com.oblera.nmp.foundation.search.ui.cell.SearchQuestCell
import com.oblera.nmp.mobility.search.compose.list.MobilityListResultItem
import com.oblera.nmp.mobility.search.mapper.cell.SearchQuestCellMapper
import com.oblera.nmp.warp.theme.WarpTheme

class MobilityMapResultItemContentProvider(
    private val searchQuestCellMapper: SearchQuestCellMapper
) : MapResultItemContentProvider {

    @Composable
    override fun GetMapLayout(data: Cell, onClick: () -> Unit) {
        // A cell that is not a search quest cell makes this cast throw.
        val state = searchQuestCellMapper.map(data as SearchQuestCell)

        // The id the list item passes on click is dropped, and remembering on onClick keeps one
        // wrapper until the callback changes.
        MobilityListResultItem(
            viewState = state,
            elevation = WarpTheme.dimensions.shadowMedium,
            paddingValues = PaddingValues(0.dp),
            onClick = remember(onClick) {
                { _: Long -> onClick() }
            }
        )
    }
}
