package no.fenrivex.charcoal.controllers.selection

import no.fenrivex.charcoal.controllers.filter.FilterMap
import no.fenrivex.charcoal.controllers.filter.GeoFilter
import no.fenrivex.charcoal.controllers.filter.InAppSearch
import no.fenrivex.charcoal.controllers.filter.MarketFilter
import no.fenrivex.charcoal.controllers.filter.RangeFilter
import no.fenrivex.charcoal.controllers.filter.StepperFilter
import no.fenrivex.charcoal.controllers.filter.TreeFilter

/**
 * Joins lists of lists into one list; no lists gives an empty list.
 */
internal fun <T> List<List<T>>.reduceEmpty(): List<T> = flatten()

/**
 * The selections that the search parameters of a URL stand for in the given filters: free text,
 * list, tree, range, stepper and geo filters. Parameters no filter knows are left out.
 */
fun convertUrlParametersToSelections(
    parameters: Map<String, List<String>>,
    filterMap: FilterMap,
): List<FilterSelection> {
    val multiLevelFilters = filterMap.multipleLevelFilters
    val textSelections = filterMap.textFilter?.let { textFilter ->
        parameters[textFilter.queryKey]?.firstOrNull()?.takeIf { it.isNotEmpty() }
            ?.let { listOf(textFilter.createSelection(it)) }
    } ?: emptyList()
    return textSelections +
        findListFilterSelections(parameters, filterMap.listFilters) +
        findTreeFilterSelections(parameters, multiLevelFilters.filterIsInstance<TreeFilter>()) +
        findRangeSelections(parameters, multiLevelFilters.filterIsInstance<RangeFilter>()) +
        findStepperSelections(parameters, multiLevelFilters.filterIsInstance<StepperFilter>()) +
        findGeoFilterSelection(parameters, multiLevelFilters.filterIsInstance<GeoFilter>())
}

/**
 * Every query of the trees, at any depth, whose parameter is among the given ones.
 */
private fun findTreeFilterSelections(
    parameters: Map<String, List<String>>,
    treeFilters: List<TreeFilter>,
): List<FilterSelection> =
    treeFilters.flatMap { tree -> tree.allQueries() }
        .filter { query ->
            query.data.queryParameterData?.let { parameters[it.queryKey]?.contains(it.value) } == true
        }
        .map { TreeFilterSelection(it.data, it.selectAll) }

private fun TreeFilter.allQueries(): List<TreeFilterQuery> =
    flatMap { query -> listOf(query) + (query.subFilter?.allQueries() ?: emptyList()) }

/**
 * The position in the market filter of the in-app market for the search key, or 0 when no market
 * has it.
 */
fun convertSearchKeyToMarketSelection(searchKey: String, marketFilter: MarketFilter): Int =
    marketFilter.indexOfFirst { it is InAppSearch && it.searchKey == searchKey }.coerceAtLeast(0)
