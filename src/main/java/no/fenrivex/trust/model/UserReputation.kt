/*
 * Wraps a user's optional feedback under the JSON key feedback.
 */
package no.fenrivex.trust.model

import com.fasterxml.jackson.annotation.JsonProperty

data class UserReputation(
    @JsonProperty("feedback")
    val feedback: UserFeedback?
)
