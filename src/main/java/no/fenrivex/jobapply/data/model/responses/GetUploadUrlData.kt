/*
 * Maps the generateUploadUrl JSON key to a nullable GenerateUploadUrl value.
 */
package no.fenrivex.jobapply.data.model.responses

import com.fasterxml.jackson.annotation.JsonProperty

data class GetUploadUrlData(
    @field:JsonProperty("generateUploadUrl")
    val generateUploadUrl: GenerateUploadUrl?,
)
