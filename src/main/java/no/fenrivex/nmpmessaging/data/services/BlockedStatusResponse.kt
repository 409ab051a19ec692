/*
 * Whether a user or item is blocked; a response without isBlocked reads as not blocked.
 */
package no.fenrivex.nmpmessaging.data.services

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

@JsonIgnoreProperties(ignoreUnknown = true)
data class BlockedStatusResponse(
    @JsonProperty("isBlocked") val isBlocked: Boolean = false,
)
