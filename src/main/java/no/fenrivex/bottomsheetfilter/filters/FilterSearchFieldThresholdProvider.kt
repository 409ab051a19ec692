package no.fenrivex.bottomsheetfilter.filters

import no.fenrivex.charcoal.controllers.filter.TreeFilter

/**
 * Decides whether a tree filter's view offers a field to search among its choices.
 */
interface FilterSearchFieldThresholdProvider {
    fun shouldShowSearchField(filter: TreeFilter): Boolean
}

/**
 * Offers the search field once a tree filter has more than SEARCH_FIELD_THRESHOLD choices.
 */
class DefaultFilterSearchFieldThresholdProvider : FilterSearchFieldThresholdProvider {
    override fun shouldShowSearchField(filter: TreeFilter): Boolean = filter.size() > SEARCH_FIELD_THRESHOLD

    private companion object {
        const val SEARCH_FIELD_THRESHOLD = 10
    }
}
