/*
 * Wraps SelectionData with a result count, an optional sub-filter and a selectAll flag. The
 * interface properties forward to data.
 */
package no.fenrivex.charcoal.controllers.selection

import no.fenrivex.charcoal.controllers.filter.TreeFilter

data class TreeFilterQuery(
    val data: SelectionData,
    val totalResults: Int,
    val subFilter: TreeFilter?,
    val selectAll: Boolean = false
) : SelectionDataInterface by data
