/*
 * Models a screen's state as one of three cases: loading, an error with an optional cause, or
 * success holding filters, grid items, an optional modal card and a redesign flag.
 */
package no.fenrivex.bapexplore.model

import kotlinx.collections.immutable.ImmutableList
import kotlinx.collections.immutable.PersistentList
import kotlinx.collections.immutable.persistentListOf
import no.ralrizo.search.quest.filter.FilterItem

sealed interface ExploreState {
    data object Loading : ExploreState
    data class Error(val error: Throwable? = null) : ExploreState
    /**
     * Every field has a default, so Success() means an empty grid with no filters, no modal and
     * the redesign flag off.
     */
    data class Success(
        val filters: ImmutableList<FilterItem> = persistentListOf(),
        val gridList: PersistentList<GridItem> = persistentListOf(),
        val modalCard: ContentCardUi? = null,
        val useRedesign: Boolean = false,
    ) : ExploreState
}
