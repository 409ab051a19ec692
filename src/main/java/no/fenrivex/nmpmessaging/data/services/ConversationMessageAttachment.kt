/*
 * An attachment referenced by its stored object id and MIME content type; it is used in received
 * messages and in send requests alike.
 */
package no.fenrivex.nmpmessaging.data.services

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

@JsonIgnoreProperties(ignoreUnknown = true)
data class ConversationMessageAttachment(
    @JsonProperty("objectId") val objectId: String,
    @JsonProperty("contentType") val contentType: String,
)
