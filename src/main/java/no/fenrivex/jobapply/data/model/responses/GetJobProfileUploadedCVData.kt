/*
 * Maps the fetchUrlToAttachJobProfileUploadedCv key to a nullable CVFetchData named
 * uploadedCVFetchData.
 */
package no.fenrivex.jobapply.data.model.responses

import com.fasterxml.jackson.annotation.JsonProperty

data class GetJobProfileUploadedCVData(
    @field:JsonProperty("fetchUrlToAttachJobProfileUploadedCv") val uploadedCVFetchData: CVFetchData?,
)
