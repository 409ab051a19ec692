package com.oblera.nmp.mobility.landingpage.api

import androidx.compose.runtime.internal.StabilityInferred
import com.fasterxml.jackson.annotation.JsonProperty

/**
 * Collection button content.
 *
 * @property header Heading for collection stripe.
 * @property items List of search buttons.
 */
@StabilityInferred(parameters = 0)
data class Collections(
    @JsonProperty("header")
    val header: String? = null,
    @JsonProperty("items")
    val items: List<CollectionItem>? = null,
)
