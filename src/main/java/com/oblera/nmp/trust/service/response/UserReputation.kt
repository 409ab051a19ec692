/*
 * Wraps a nullable feedback object read from the JSON key feedback.
 */
package com.oblera.nmp.trust.service.response

import com.fasterxml.jackson.annotation.JsonProperty

public data class UserReputation(
    @JsonProperty("feedback") val feedback: UserFeedback?
)
