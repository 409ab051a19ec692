/*
 * Shipping details with display text, alternative text and provider, all required non-null
 * strings.
 */
package no.fenrivex.transactiontorget.selleraddetails

import com.fasterxml.jackson.annotation.JsonProperty

public data class Shipping(
    @JsonProperty("text") public val text: String,
    @JsonProperty("altText") public val altText: String,
    @JsonProperty("provider") public val provider: String,
)
