/*
 * Jackson-bound text paired with a list of Link values. Both fields are declared non-null.
 */
package com.oblera.nmp.growth.data

import com.fasterxml.jackson.annotation.JsonProperty
import no.fenrivex.transactiontorget.Link

data class ShipItInfo(
    @JsonProperty("text") val text: String,
    @JsonProperty("links") val links: List<Link>
)
