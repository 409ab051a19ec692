/*
 * Overrides only the list filters, with published then dealer segment; the other three groups keep
 * the base class's empty defaults.
 */
package no.fenrivex.bottomsheetfilter.filters.definitions

import no.fenrivex.bottomsheetfilter.filters.FilterName

class B2BFilterDefinition : FilterDefinition() {

    override val listFilters: List<FilterName> = listOf(
        FilterName.PUBLISHED,
        FilterName.DEALER_SEGMENT,
    )
}
