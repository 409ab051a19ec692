/*
 * One message in a conversation as the service returns it. id and type have no default. The rest
 * fall back when absent: outgoing to false, attachments to an empty list, and date, text,
 * partnerRead and typeProperties to null.
 */
package no.fenrivex.nmpmessaging.data.services

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty
import java.util.Date

@JsonIgnoreProperties(ignoreUnknown = true)
data class ConversationMessage(
    @JsonProperty("id") val id: String,
    @JsonProperty("date") val date: Date? = null,
    @JsonProperty("type") val type: String,
    @JsonProperty("text") val text: String? = null,
    @JsonProperty("outgoing") val outgoing: Boolean = false,
    @JsonProperty("partnerRead") val partnerRead: Boolean? = null,
    @JsonProperty("attachments") val attachments: List<ConversationMessageAttachment> = emptyList(),
    @JsonProperty("typeProperties") val typeProperties: Map<String, Any>? = null,
)
