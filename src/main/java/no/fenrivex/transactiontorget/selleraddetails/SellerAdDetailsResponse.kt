/*
 * Top-level Jackson model for seller ad details: required context and sections, plus an optional
 * banner that may be null.
 */
package no.fenrivex.transactiontorget.selleraddetails

import com.fasterxml.jackson.annotation.JsonProperty

import no.fenrivex.transactiontorget.Banner

data class SellerAdDetailsResponse(
    @JsonProperty("context") val context: SellerResponseContext,
    @JsonProperty("sections") val sections: SellerAdDetailsSections,
    @JsonProperty("banner") val banner: Banner?,
)
