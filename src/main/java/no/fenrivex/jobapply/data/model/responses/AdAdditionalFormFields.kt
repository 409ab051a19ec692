package no.fenrivex.jobapply.data.model.responses

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

/**
 * A question the advertiser added to the form. type is FREE_TEXT, RADIO or CHECKBOX; answers is
 * replaced in place when a free text field gets its dummy answer.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
data class AdAdditionalFormFields(
    @field:JsonProperty("uuid") val uuid: String,
    @field:JsonProperty("title") val title: String?,
    @field:JsonProperty("type") val type: String?,
    @field:JsonProperty("answers") var answers: List<AdAFFAnswer> = emptyList(),
)
