package no.fenrivex.jobapply.data.model.responses

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

/**
 * A sentence with one link in it: prefixText, the linked urlText, then suffixText.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
data class TermsAndConditionsLink(
    @field:JsonProperty("prefixText") val prefixText: String?,
    @field:JsonProperty("url") val url: String,
    @field:JsonProperty("urlText") val urlText: String,
    @field:JsonProperty("suffixText") val suffixText: String?,
)
