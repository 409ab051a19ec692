/*
 * Bundles the text, market, list and multi-level filters with an optional error.
 */
package no.fenrivex.charcoal.controllers.filter

data class FilterMap(
    val textFilter: TextFilter?,
    val marketFilter: MarketFilter,
    val listFilters: List<ListFilter>,
    val multipleLevelFilters: List<MultiLevelFilter>,
    val error: Throwable? = null
)
