package no.fenrivex.trustcomponent.model

import com.fasterxml.jackson.annotation.JsonProperty
import java.util.Date

/**
 * Someone who reviewed the user: their part in the trade, the review, the user's reply to it and
 * who they are. jobDeal is set for reviews of job deals.
 */
data class Participant(
    @JsonProperty("role") val role: Role?,
    @JsonProperty("feedback") val feedback: Feedback?,
    @JsonProperty("reply") val reply: Reply?,
    @JsonProperty("name") val name: String?,
    @JsonProperty("avatarUrl") val avatarUrl: String?,
    @JsonProperty("jobDeal") val jobDeal: JobDeal?,
    @JsonProperty("localProfileId") val localProfileId: String?,
) {
    data class JobDeal(@JsonProperty("jobDealId") val jobDealId: String)
}

/**
 * A review: its text, its normalized score (0..1) and when it was given.
 */
data class Feedback(
    @JsonProperty("textReview") val textReview: String?,
    @JsonProperty("score") val score: Float?,
    @JsonProperty("givenAt") val givenAt: Date?,
)

/**
 * The reviewed user's reply to a review.
 */
data class Reply(
    @JsonProperty("text") val text: String?,
    @JsonProperty("givenAt") val givenAt: Date?,
    @JsonProperty("authorName") val name: String?,
    @JsonProperty("authorAvatarUrl") val avatarUrl: String?,
)
