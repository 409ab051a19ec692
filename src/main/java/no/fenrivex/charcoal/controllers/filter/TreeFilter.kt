/*
 * Presents an ordered list of tree queries as a multi-level filter, with lookup by id or index and
 * iteration in list order.
 */
package no.fenrivex.charcoal.controllers.filter

import no.fenrivex.charcoal.controllers.selection.TreeFilterQuery
import no.fenrivex.charcoal.controllers.viewbuilder.TreeFilterTopLevelViewBuilder

class TreeFilter(
    override val id: String,
    private val queries: List<TreeFilterQuery>,
    override val title: String,
    override val isNewFilter: Boolean
) : MultiLevelFilter,
    Iterable<TreeFilterQuery> {
    override val topLevelFilterViewBuilder = TreeFilterTopLevelViewBuilder(this)

    fun size() = queries.size

    /**
     * Linear search that returns the first query with a matching id, or null if none match.
     */
    fun getById(id: String): TreeFilterQuery? = queries.find { it.id == id }

    /**
     * True if at least one query has a non-null sub-filter.
     */
    fun hasSubFilters() = queries.any { it.subFilter != null }

    override fun iterator(): Iterator<TreeFilterQuery> = queries.iterator()

    operator fun get(index: Int) = queries[index]
}
