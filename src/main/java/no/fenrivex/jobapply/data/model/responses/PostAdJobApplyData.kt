package no.fenrivex.jobapply.data.model.responses

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

/**
 * The answer to a sent application.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
data class PostAdJobApplyData(
    @field:JsonProperty("apply") val apply: String?,
)
