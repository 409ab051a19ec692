package com.oblera.nmp.trust.service.response

import com.fasterxml.jackson.annotation.JsonProperty

/**
 * The buyers who talked to the seller about an ad, from whom the seller may pick the one to review.
 */
data class ReviewCandidates(
    @JsonProperty("conversations") val conversations: List<Buyer>? = null,
)
