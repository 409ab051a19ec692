package no.fenrivex.charcoal.controllers.filter

import no.fenrivex.charcoal.controllers.selection.ListFilterQuery

/**
 * A filter shown inline as a row of toggles, one per query.
 */
class ListFilter(
    val id: String,
    val title: String,
    private val queries: List<ListFilterQuery>,
) : Iterable<ListFilterQuery> {
    fun size() = queries.size

    operator fun get(index: Int) = queries[index]

    override fun iterator(): Iterator<ListFilterQuery> = queries.iterator()
}
