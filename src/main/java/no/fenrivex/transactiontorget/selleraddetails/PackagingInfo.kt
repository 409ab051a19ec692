package no.fenrivex.transactiontorget.selleraddetails

import com.fasterxml.jackson.annotation.JsonProperty

/**
 * Packaging text plus its actions, read from JSON where the actions key fills
 * packagingInfoActions.
 */
data class PackagingInfo(
    @JsonProperty("text") val text: String,
    @JsonProperty("actions") val packagingInfoActions: PackagingInfoActions
)
