package no.fenrivex.jobapply.data.model.responses

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

/**
 * One answer option of an additional form field, and whether the applicant chose it. Free text
 * fields hold their text as one checked answer.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
data class AdAFFAnswer(
    @field:JsonProperty("textContent") val textContent: String?,
    @field:JsonProperty("isChecked") val isChecked: Boolean = false,
)
