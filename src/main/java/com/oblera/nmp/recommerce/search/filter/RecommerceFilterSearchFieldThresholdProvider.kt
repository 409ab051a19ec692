package com.oblera.nmp.recommerce.search.filter

import no.fenrivex.bottomsheetfilter.filters.FilterSearchFieldThresholdProvider
import no.fenrivex.charcoal.controllers.filter.TreeFilter

/**
 * Offers a search field in a tree filter of the recommerce search once it has more than
 * SEARCH_FIELD_THRESHOLD choices at its top level.
 */
class RecommerceFilterSearchFieldThresholdProvider : FilterSearchFieldThresholdProvider {
    override fun shouldShowSearchField(filter: TreeFilter): Boolean = filter.size() > SEARCH_FIELD_THRESHOLD

    private companion object {
        const val SEARCH_FIELD_THRESHOLD = 15
    }
}
