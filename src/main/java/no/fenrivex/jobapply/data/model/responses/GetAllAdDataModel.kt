package no.fenrivex.jobapply.data.model.responses

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

/**
 * Everything the form needs about the ad: the job, the form's rules, and what is prefilled from
 * the user's profile or a saved draft.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
data class GetAllAdDataModel(
    @field:JsonProperty("ad") val ad: AdInfo?,
    @field:JsonProperty("formInfo") val formInfo: FormInfo?,
    @field:JsonProperty("prefill") val prefill: GetAllAdDataPrefill?,
    @field:JsonProperty("hasJobProfile") val hasJobProfile: Boolean?,
) {
    @JsonIgnoreProperties(ignoreUnknown = true)
    data class AdInfo(
        @field:JsonProperty("jobTitle") val jobTitle: String?,
        @field:JsonProperty("companyName") val companyName: String?,
    )

    @JsonIgnoreProperties(ignoreUnknown = true)
    data class FormInfo(
        @field:JsonProperty("formType") val formType: String?,
        @field:JsonProperty("attachmentsLimit") val attachmentsLimit: Int?,
        @field:JsonProperty("termsAndConditions") val termsAndConditions: TermsAndConditions?,
        @field:JsonProperty("privacyPolicy") val privacyPolicy: PrivacyPolicy?,
    )
}
