/*
 * Reads title, body and action text from an entry map at construction; title and body may be
 * absent, but a missing action-text makes the cast throw.
 */
package com.oblera.nmp.foundation.adinput.ad.model.feedback

import com.fasterxml.jackson.annotation.JsonCreator
import com.fasterxml.jackson.annotation.JsonProperty

class FeedbackEntry @JsonCreator constructor(@field:JsonProperty("entryMap") val entryMap: Map<String, Any?>) {
    @JsonProperty
    val title: String? = entryMap["title"] as String?

    @JsonProperty
    val body: String? = entryMap["body"] as String?

    @JsonProperty
    val actionText: String = entryMap["action-text"] as String
}
