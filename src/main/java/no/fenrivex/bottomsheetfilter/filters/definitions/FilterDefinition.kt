/*
 * Holds four filter groups, each defaulting to empty, so a subclass overrides only the groups it
 * uses. Callers always get a non-null map or list.
 */
package no.fenrivex.bottomsheetfilter.filters.definitions

import no.fenrivex.bottomsheetfilter.filters.FilterName
import no.fenrivex.bottomsheetfilter.filters.RangeFilterDefinition
import no.fenrivex.bottomsheetfilter.filters.StepperFilterDefinition

open class FilterDefinition {
    /**
     * Subclasses may override this with an uninitialized val that is assigned in init, as the
     * fallback definition does.
     */
    open val rangeFilters: Map<FilterName, RangeFilterDefinition> = emptyMap()
    open val stepperFilters: Map<FilterName, StepperFilterDefinition> = emptyMap()
    open val listFilters: List<FilterName> = emptyList()
    open val topLevelContextAwareItemFilters: List<FilterName> = emptyList()
}
