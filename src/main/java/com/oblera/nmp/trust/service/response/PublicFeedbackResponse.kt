package com.oblera.nmp.trust.service.response

import com.fasterxml.jackson.annotation.JsonProperty

/**
 * One page of the reviews a user has received, as anyone may see them.
 */
data class PublicFeedbackResponse(
    @JsonProperty("feedbacks") val feedbacks: List<Participant> = emptyList(),
    @JsonProperty("paging") val paging: Paging = Paging(),
)
