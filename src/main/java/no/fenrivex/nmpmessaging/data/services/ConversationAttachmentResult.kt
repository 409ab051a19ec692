/*
 * Holds the URL returned for a conversation attachment and ignores any other response fields.
 */
package no.fenrivex.nmpmessaging.data.services

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

@JsonIgnoreProperties(ignoreUnknown = true)
data class ConversationAttachmentResult(
    @JsonProperty("url") val url: String,
)
