/*
 * Request body whose comment is written to JSON under the key reply.
 */
package com.oblera.nmp.trust.service.request

import com.fasterxml.jackson.annotation.JsonProperty

internal data class ReplyRequest(
    @field:JsonProperty("reply") val comment: String
)
