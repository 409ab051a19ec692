package no.fenrivex.jobapply.data.model.responses

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

/**
 * The terms the applicant accepts by sending: always the service's own, and the advertiser's
 * applicant tracking system's when it has any.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
data class TermsAndConditions(
    @field:JsonProperty("easyApply") val easyApply: TermsAndConditionsLink,
    @field:JsonProperty("ats") val ats: TermsAndConditionsLink?,
)
