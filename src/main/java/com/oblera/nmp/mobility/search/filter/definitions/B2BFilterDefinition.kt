/*
 * Declares a filter definition whose list filters are just the published and dealer segment
 * filters, in that order.
 */
package com.oblera.nmp.mobility.search.filter.definitions

import no.fenrivex.bottomsheetfilter.filters.FilterDefinition
import no.fenrivex.bottomsheetfilter.filters.FilterName

class B2BFilterDefinition : FilterDefinition() {
    override val listFilters: List<FilterName> = listOf(
        FilterName.PUBLISHED,
        FilterName.DEALER_SEGMENT,
    )
}
