package com.oblera.nmp.mobility.landingpage.api

import androidx.compose.runtime.internal.StabilityInferred
import com.fasterxml.jackson.annotation.JsonProperty

/**
 * LastSearch stripe content.
 *
 * @property header Heading for last search stripe.
 * @property items List of search buttons.
 */
@StabilityInferred(parameters = 0)
data class LastSearches (
    @JsonProperty("header")
    val header: String? = null,
    @JsonProperty("items")
    val items: List<LastSearchItem>? = null,
)
