package no.fenrivex.jobapply.data.model.responses

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

/**
 * A job profile CV that can be attached: its file and where to fetch it.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
data class CVFetchData(
    @field:JsonProperty("fileId") val fileId: String?,
    @field:JsonProperty("fileName") val fileName: String?,
    @field:JsonProperty("downloadUrl") val downloadUrl: FileUrl?,
)
