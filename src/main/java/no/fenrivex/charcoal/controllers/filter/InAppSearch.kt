package no.fenrivex.charcoal.controllers.filter

import com.fasterxml.jackson.annotation.JsonProperty

/**
 * A market searched in the app, by its search key name (e.g. "SEARCH_ID_CAR_USED").
 */
data class InAppSearch(
    @JsonProperty override val title: String,
    @JsonProperty val searchKey: String,
) : MarketConfig(title)
