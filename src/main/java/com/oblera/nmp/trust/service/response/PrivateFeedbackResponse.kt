package com.oblera.nmp.trust.service.response

import com.fasterxml.jackson.annotation.JsonProperty
import java.util.Date

/**
 * One page of the user's own reviews (pending, given or received), each with its trade and item.
 */
data class PrivateFeedbackResponse(
    @JsonProperty("paging") val paging: Paging? = null,
    @JsonProperty("reviews") val reviews: List<ReviewFlat>? = null,
)

data class Paging(
    @JsonProperty("current") val current: Int? = null,
    @JsonProperty("pageCount") val pageCount: Int? = null,
    @JsonProperty("totalCount") val totalCount: Int? = null,
    @JsonProperty("pageSize") val pageSize: Int? = null,
)

data class ReviewFlat(
    @JsonProperty("trade") val trade: Trade? = null,
    @JsonProperty("item") val item: FeedbackItem? = null,
    @JsonProperty("feedback") val feedback: Feedback? = null,
)

/**
 * The trade a review belongs to; userRole is the current user's part in it (BUYER or SELLER).
 */
data class Trade(
    @JsonProperty("tradeId") val tradeId: String? = null,
    @JsonProperty("userRole") val userRole: String? = null,
    @JsonProperty("expiryDate") val expiryDate: Date? = null,
    @JsonProperty("isExpired") val isExpired: Boolean? = null,
)

data class FeedbackItem(
    @JsonProperty("itemId") val itemId: String? = null,
    @JsonProperty("title") val title: String? = null,
    @JsonProperty("imageUrl") val imageUrl: String? = null,
)

/**
 * A review of the trade; score is null until it is given. status REMOVED marks a removed review.
 */
data class Feedback(
    @JsonProperty("id") val id: String? = null,
    @JsonProperty("score") val score: Float? = null,
    @JsonProperty("text") val text: String? = null,
    @JsonProperty("status") val status: String? = null,
    @JsonProperty("finishedAt") val finishedAt: Date? = null,
    @JsonProperty("counterPart") val counterPart: Counterpart? = null,
    @JsonProperty("reply") val reply: ReplyV2? = null,
    @JsonProperty("disputed") val disputed: Boolean? = null,
)
