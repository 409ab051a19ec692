/*
 * Dispute status flags; both pending and rejected default to null when not supplied.
 */
package com.oblera.nmp.trust.service.response

import com.fasterxml.jackson.annotation.JsonProperty

data class Dispute(
    @JsonProperty("pending") val pending: Boolean? = null,
    @JsonProperty("rejected") val rejected: Boolean? = null
)
