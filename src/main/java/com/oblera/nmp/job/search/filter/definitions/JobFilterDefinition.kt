/*
 * Job search filter definition that limits the bottom sheet to the published filter alone.
 */
package com.oblera.nmp.job.search.filter.definitions

import no.fenrivex.bottomsheetfilter.filters.FilterDefinition
import no.fenrivex.bottomsheetfilter.filters.FilterName

class JobFilterDefinition : FilterDefinition() {
    override val listFilters: List<FilterName> = listOf(FilterName.PUBLISHED)
}
