/*
 * Turns URL query parameters into list-filter selections. For every key and each of its values,
 * each list filter is scanned for items whose query parameter data matches both key and value
 * exactly. Matches are merged with reduceEmpty at each level.
 */
package no.fenrivex.charcoal.controllers.selection

import no.fenrivex.charcoal.controllers.filter.ListFilter

internal fun findListFilterSelections(
    parameters: Map<String, List<String>>,
    listFilters: List<ListFilter>,
): List<FilterSelection> =
    parameters.map { (key, values) ->
        values.map { listFilterContainsValue(key, it, listFilters) }.reduceEmpty()
    }.reduceEmpty()

private fun listFilterContainsValue(
    key: String,
    value: String,
    listFilters: List<ListFilter>,
): List<FilterSelection> =
    listFilters.map { listFilter ->
        listFilter
            .filter { it.data.queryParameterData?.let { parameterData -> parameterData.queryKey == key && parameterData.value == value } ?: false }
            .map { match -> ListFilterSelection(match.data) }.toList()
    }.reduceEmpty()
