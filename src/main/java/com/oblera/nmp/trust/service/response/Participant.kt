/*
 * Jackson models for a counterpart's review and its reply. Every field defaults to null, so absent
 * keys leave gaps instead of failing, and readers must handle null at each level.
 */
package com.oblera.nmp.trust.service.response

import com.fasterxml.jackson.annotation.JsonProperty
import java.util.Date
import no.fenrivex.trustcomponent.model.Role

/**
 * The other party of a reviewed trade and the review they gave.
 */
data class Participant(
    @JsonProperty("localProfileId") val localId: String? = null,
    @JsonProperty("name") val name: String? = null,
    @JsonProperty("role") val role: Role? = null,
    @JsonProperty("feedback") val feedback: ParticipantFeedback? = null,
)

/**
 * normalizedScore is read from the JSON key score. The key lives in the annotation, so renaming
 * the property leaves parsing unchanged.
 */
data class ParticipantFeedback(
    @JsonProperty("feedbackId") val feedbackId: String? = null,
    @JsonProperty("score") val normalizedScore: Float? = null,
    @JsonProperty("textReview") val textReview: String? = null,
    @JsonProperty("givenAt") val givenAt: Date? = null,
    @JsonProperty("reply") val reply: ParticipantReply? = null,
)

/**
 * name and avatarUrl come from the keys authorName and authorAvatarUrl.
 */
data class ParticipantReply(
    @JsonProperty("text") val text: String? = null,
    @JsonProperty("givenAt") val givenAt: Date? = null,
    @JsonProperty("authorName") val name: String? = null,
    @JsonProperty("authorAvatarUrl") val avatarUrl: String? = null,
)
