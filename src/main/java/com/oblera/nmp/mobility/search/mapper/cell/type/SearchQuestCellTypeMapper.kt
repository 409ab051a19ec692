package com.oblera.nmp.mobility.search.mapper.cell.type

import android.content.Context
import com.oblera.nmp.foundation.search.ui.cell.SearchQuestCell
import com.oblera.nmp.mobility.search.compose.MobilitySearchResultViewState

/**
 * Maps one kind of search result cell to the view state of a result item.
 */
fun interface SearchQuestCellTypeMapper<T : SearchQuestCell> {
    fun mapToViewState(context: Context, resultItem: T): MobilitySearchResultViewState
}
