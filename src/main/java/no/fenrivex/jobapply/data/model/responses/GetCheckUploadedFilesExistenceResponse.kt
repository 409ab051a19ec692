/*
 * Reads the file check reply nested under data.checkUploadedFilesExistence, skips unknown JSON
 * keys at both levels, and flags failed uploads.
 */
package no.fenrivex.jobapply.data.model.responses

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

/**
 * A null or empty list gives false; otherwise the result is true once any entry's
 * isUploadedSuccessfully() is false.
 */
fun List<CheckUploadedFilesExistenceModel>?.isFailedUploadPresent(): Boolean {
    return !this.isNullOrEmpty() && this.any { !it.isUploadedSuccessfully() }
}

/**
 * Envelope for the "data" key of the file check query.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
data class GetCheckUploadedFilesExistenceResponse(
    @field:JsonProperty("data") val data: Data?,
) {
    @JsonIgnoreProperties(ignoreUnknown = true)
    data class Data(
        @field:JsonProperty("checkUploadedFilesExistence") val checkUploadedFilesExistence: List<CheckUploadedFilesExistenceModel>?,
    )
}
