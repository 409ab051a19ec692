package no.fenrivex.jobapply.data.model.responses

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

/**
 * The id the new file gets and where to upload it.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
data class GenerateUploadUrl(
    @field:JsonProperty("fileId") val fileId: String?,
    @field:JsonProperty("uploadUrl") val uploadUrl: FileUrl?,
)
