/*
 * Two nullable flags read from JSON, pending and rejected, each null when missing.
 */
package no.fenrivex.trust.feature.feedback.output.privatelisting

import com.fasterxml.jackson.annotation.JsonProperty

data class Dispute (
    @JsonProperty("pending") val pending: Boolean?   = null,
    @JsonProperty("rejected") val rejected: Boolean?  = null
)
