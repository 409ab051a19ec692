package no.fenrivex.jobapply.data.model.responses

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

/**
 * The privacy policy of the advertiser's applicant tracking system, when it has one.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
data class PrivacyPolicy(
    @field:JsonProperty("ats") val ats: TermsAndConditionsLink?,
)
