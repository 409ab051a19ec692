/*
 * Backend's answer on whether one uploaded file exists, read from JSON with unknown keys ignored.
 */
package no.fenrivex.jobapply.data.model.responses

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

/**
 * Whether an uploaded file arrived at the backend.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
data class CheckUploadedFilesExistenceModel(
    @field:JsonProperty("fileId") val fileId: String?,
    @field:JsonProperty("exists") val exists: Boolean?,
) {
    /**
     * Both null and false count as not uploaded; only an explicit true passes.
     */
    fun isUploadedSuccessfully(): Boolean = exists == true
}
