package com.oblera.nmp.mobility.search.mapper.cell

import com.oblera.nmp.foundation.search.ui.cell.SearchQuestCell
import com.oblera.nmp.mobility.search.compose.MobilitySearchResultViewState

/**
 * Maps any mobility search result cell to the view state of a result item.
 */
interface SearchQuestCellMapper {
    fun map(input: SearchQuestCell): MobilitySearchResultViewState
}
