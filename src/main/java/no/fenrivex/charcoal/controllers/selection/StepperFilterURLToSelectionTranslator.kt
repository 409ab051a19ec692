/*
 * Turns URL parameters into stepper selections. Each parameter whose key equals a StepperFilter's
 * queryKey yields one selection, built from its first value parsed as Int.
 */
package no.fenrivex.charcoal.controllers.selection

import no.fenrivex.charcoal.controllers.filter.StepperFilter

internal fun findStepperSelections(parameters: Map<String, List<String>>, rangeFilters: List<StepperFilter>): List<FilterSelection> =
    parameters.map { (key, value) ->
        rangeFilters
            .filter { key == it.queryKey }
            .map { filter -> filter.createSelection(value.first().toInt()) }
    }.reduceEmpty()
