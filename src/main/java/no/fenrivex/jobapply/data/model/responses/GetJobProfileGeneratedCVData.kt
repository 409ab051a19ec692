/*
 * Maps the fetchUrlToAttachJobProfileGeneratedCv key to a nullable CVFetchData named
 * generatedCVFetchData.
 */
package no.fenrivex.jobapply.data.model.responses

import com.fasterxml.jackson.annotation.JsonProperty

data class GetJobProfileGeneratedCVData(
    @field:JsonProperty("fetchUrlToAttachJobProfileGeneratedCv") val generatedCVFetchData: CVFetchData?,
)
