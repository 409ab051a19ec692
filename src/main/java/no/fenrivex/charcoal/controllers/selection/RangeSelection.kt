/*
 * Pairs a range filter with one matched parameter key and its raw value.
 */
package no.fenrivex.charcoal.controllers.selection

import no.fenrivex.charcoal.controllers.filter.RangeFilter

internal data class RangeSelection(
    val filter: RangeFilter,
    val key: String,
    val value: String
)
