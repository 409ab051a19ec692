/*
 * Mutable state for the bottom filter sheet; the hit count and market config carry Jackson
 * property annotations.
 */
package no.fenrivex.bottomsheetfilter.wrapper

import com.fasterxml.jackson.annotation.JsonProperty

import no.fenrivex.charcoal.controllers.filter.MarketConfig

data class BottomFilterState(
    @JsonProperty
    var currentNumberOfHits: Int? = null,
    @JsonProperty
    var marketConfig: MarketConfig? = null
) {
    var parseUrlToSelections = false
    var hasSubmarkets = false
    /**
     * Starts in filter mode.
     */
    var mode = BottomSheetMode.FILTERS
}
