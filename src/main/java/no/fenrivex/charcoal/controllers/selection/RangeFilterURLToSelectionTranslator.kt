/*
 * Turns URL query parameters into range filter selections. Each parameter key is matched against
 * every range filter's fromName and toName, and the matches are flattened into RangeSelection
 * entries and grouped by filter id. Each group becomes one selection through the filter's
 * createRangeFilterSelection, with getFromAndToValues supplying the two ends.
 */
package no.fenrivex.charcoal.controllers.selection

import no.fenrivex.charcoal.controllers.filter.RangeFilter
import no.fenrivex.charcoal.ui.filter.rangefilter.rangeslider.RangeSliderDisplayValue

fun findRangeSelections(
    parameters: Map<String, List<String>>,
    rangeFilters: List<RangeFilter>
): List<FilterSelection> {
    val parametersPerFilter =
        parameters.entries.map { entry ->
            val key = entry.key
            // Only the first value of each parameter is used; keys matching no filter contribute
            // nothing.
            rangeFilters.filter {
                key == it.fromName || key == it.toName
            }.map { RangeSelection(it, key, entry.value.first()) }
        }.reduceEmpty()

    return parametersPerFilter.groupBy { it.filter.id }
        .mapNotNull { entry ->
            val (fromValue, toValue) = getFromAndToValues(entry)

            // mapNotNull drops groups for which the filter returns null.
            entry.value.first().filter.createRangeFilterSelection(fromValue, toValue, isValid = true)
        }
}

private fun getFromAndToValues(groupMap: Map.Entry<String, List<RangeSelection>>): Pair<RangeSliderDisplayValue, RangeSliderDisplayValue> {

    // With only one end present, the other end is filled from the filter's first or last step and
    // flagged, e.g. fromName=100 gives from 100 and to at the last step marked last.
    if (groupMap.value.size == 1) {
        val selection = groupMap.value.first()
        // A non-numeric parameter value throws NumberFormatException here.
        val selectionValue = selection.value.toInt()
        val filter = selection.filter
        val isFromValue = selection.key == filter.fromName

        val toValue = if (isFromValue) {
            RangeSliderDisplayValue(filter.steps.last().toInt()).also { it.last = true }
        } else {
            RangeSliderDisplayValue(selectionValue)
        }

        val fromValue = if (isFromValue) {
            RangeSliderDisplayValue(selectionValue)
        } else {
            RangeSliderDisplayValue(filter.steps.first().toInt()).also { it.first = true }
        }
        return fromValue to toValue
    } else {
        // Only the first two entries are used, swapped when the first is the to key, so [to=500,
        // from=100] yields (100, 500).
        val from = groupMap.value.first()
        val to = groupMap.value[1]
        return (RangeSliderDisplayValue(from.value.toInt()) to RangeSliderDisplayValue(to.value.toInt())).let {
            if (from.key == from.filter.fromName) {
                it
            } else {
                it.second to it.first
            }
        }
    }
}
