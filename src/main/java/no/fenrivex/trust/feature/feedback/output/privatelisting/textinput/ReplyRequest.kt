/*
 * Reply body; comment is serialized under the JSON key "reply".
 */
package no.fenrivex.trust.feature.feedback.output.privatelisting.textinput

import com.fasterxml.jackson.annotation.JsonProperty

data class ReplyRequest(
    @field:JsonProperty("reply")
    val comment: String
)
