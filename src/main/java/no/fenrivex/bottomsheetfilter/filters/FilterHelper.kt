/*
 * Returns the id of each selection whose topLevelId matches no filter with isNewFilter set, in
 * input order; with an empty filters list, every selection id comes back.
 */
package no.fenrivex.bottomsheetfilter.filters

import no.fenrivex.charcoal.controllers.filter.MultiLevelFilter
import no.fenrivex.charcoal.controllers.selection.FilterSelection

fun removeSelectionsNotAvailable(contextAwareSelections: List<FilterSelection>, filters: List<MultiLevelFilter>) : List<String>{
    return contextAwareSelections.mapNotNull { selection ->
        filters.filter {
            it.isNewFilter
        }.filter {
            it.id == selection.topLevelId
        }.let {
            if (it.none()) selection.id else null
        }
    }
}
