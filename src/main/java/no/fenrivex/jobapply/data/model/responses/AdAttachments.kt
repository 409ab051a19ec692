package no.fenrivex.jobapply.data.model.responses

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

import no.fenrivex.jobapply.data.model.AttachmentTypeFromBackend

/**
 * A file already attached in a saved draft.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
data class AdAttachments(
    @field:JsonProperty("fileId") val fileId: String,
    @field:JsonProperty("fileName") val fileName: String?,
    @field:JsonProperty("attachmentType") val attachmentType: AttachmentTypeFromBackend,
)
