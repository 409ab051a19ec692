package com.oblera.nmp.job.search.actions

import com.oblera.nmp.foundation.search.actions.SearchActionCell
import com.oblera.nmp.foundation.search.actions.SearchActionPosition
import com.oblera.nmp.foundation.search.actions.SearchActionsIdManager

/**
 * The save-search prompt shown where the aggregated job ads begin. Every instance shares one view type and item id.
 */
data class JobAggregatedAdsActionHeader(
    val index: Int
) : SearchActionCell(
    viewType,
    itemId,
    SearchActionPosition.Index(index)
) {
    companion object {
        val viewType = SearchActionsIdManager.generateViewTypeId()
        val itemId = SearchActionsIdManager.generateItemId()
    }
}
