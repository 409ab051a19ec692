package no.fenrivex.jobapply.data.model.responses

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

/**
 * Envelope for the "data" key of the apply mutation.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
data class PostAdJobApplyResponse(
    @field:JsonProperty("data") val data: PostAdJobApplyData?,
)
