/*
 * Screen state for the My Ads presenter; every field is Jackson-annotated so it can be serialized
 * and restored. NO_VALUE (-1) marks an unset tab-bar position or total.
 */
package com.oblera.nmp.foundation.adinput.managead.myads

import com.fasterxml.jackson.annotation.JsonProperty
import com.oblera.nmp.foundation.adinput.managead.AdSummaryFacet

public data class MyAdsState(
    @JsonProperty
    var query: String = "",
    @JsonProperty
    var selectedFacet: AdSummaryFacet? = null,
    @JsonProperty
    var facets: List<AdSummaryFacet> = listOf(),
    @JsonProperty
    var tabBarScrollPosition: Int = NO_VALUE,
    @JsonProperty
    var resultsScrollPositions: MutableMap<String, Int> = mutableMapOf(),
    @JsonProperty
    var total: Int = NO_VALUE,
) {
    public companion object {
        public const val NO_VALUE: Int = -1
    }
}
