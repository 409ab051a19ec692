/*
 * Describes one party in a feedback exchange as read from JSON, combining profile data with a
 * role, a PublicFeedback, a Reply and a Dispute. Every parameter defaults to null, so a missing
 * key leaves its field null instead of failing construction.
 */
package no.fenrivex.trust.feature.feedback.output.shared.model

import com.fasterxml.jackson.annotation.JsonProperty
import no.fenrivex.trust.feature.feedback.input.model.Role
import no.fenrivex.trust.feature.feedback.output.privatelisting.Dispute
import no.fenrivex.trust.feature.feedback.output.publiclisting.PublicFeedback

/**
 * Several Kotlin names differ from their JSON keys: localId reads "localProfileId",
 * normalizedUserScore reads "overallScore", numberOfReviews reads "numberOfReceivedFeedbacks" and
 * currentUser reads "isCurrentUser".
 */
data class Participant(
    @param:JsonProperty("localProfileId")
    val localId: String? = null,
    @param:JsonProperty("name")
    val name: String? = null,
    @param:JsonProperty("avatarUrl")
    val avatarUrl: String? = null,
    @param:JsonProperty("verified")
    val verified: Boolean? = null,
    @param:JsonProperty("overallScore")
    val normalizedUserScore: Float? = null,
    @param:JsonProperty("numberOfReceivedFeedbacks")
    val numberOfReviews: Int? = null,
    @param:JsonProperty("role")
    val role: Role? = null,
    @param:JsonProperty("feedback")
    val feedback: PublicFeedback? = null,
    @param:JsonProperty("reply")
    val reply: Reply? = null,
    @param:JsonProperty("isCurrentUser")
    val currentUser: Boolean? = null,
    @param:JsonProperty("hasGivenFeedback")
    val hasGivenFeedback: Boolean? = null,
    @param:JsonProperty("dispute")
    val dispute: Dispute? = null
)
