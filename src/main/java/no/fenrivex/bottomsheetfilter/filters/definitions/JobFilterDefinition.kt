/*
 * Used for job searches; it keeps only the published list filter, and every other group stays
 * empty.
 */
package no.fenrivex.bottomsheetfilter.filters.definitions

import no.fenrivex.bottomsheetfilter.filters.FilterName

class JobFilterDefinition : FilterDefinition() {

    override val listFilters: List<FilterName> = listOf(
        FilterName.PUBLISHED,
    )
}
