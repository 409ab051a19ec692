/*
 * Holds an applicant's contact details, application letter, answered extra form fields and
 * attachments, each read from the JSON key of the same name.
 */
package no.fenrivex.jobapply.data.model.responses

import com.fasterxml.jackson.annotation.JsonProperty

/**
 * Every text field may be null, and both lists default to empty when the constructor is called
 * without them.
 */
data class GetAllAdDataPrefill(
    @field:JsonProperty("firstName") val firstName: String?,
    @field:JsonProperty("lastName") val lastName: String?,
    @field:JsonProperty("email") val email: String?,
    @field:JsonProperty("phone") val phone: String?,
    @field:JsonProperty("applicationLetter") val applicationLetter: String?,
    @field:JsonProperty("additionalFormFieldsWithAnswers") val additionalFormFieldsWithAnswers: List<AdAdditionalFormFields> = emptyList(),
    @field:JsonProperty("attachments") val attachments: List<AdAttachments> = emptyList(),
)
