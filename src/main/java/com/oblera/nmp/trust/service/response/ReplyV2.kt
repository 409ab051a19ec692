package com.oblera.nmp.trust.service.response

import com.fasterxml.jackson.annotation.JsonProperty
import java.util.Date

/**
 * The reply to a review.
 */
data class ReplyV2(
    @JsonProperty("replyId") val replyId: Long? = null,
    @JsonProperty("text") val text: String? = null,
    @JsonProperty("lastModified") val lastModified: Date? = null,
)
