/*
 * Wraps the nullable "data" key that holds the generated CV fetch data.
 */
package no.fenrivex.jobapply.data.model.responses

import com.fasterxml.jackson.annotation.JsonProperty

data class GetJobProfileGeneratedCVResponse(
    @field:JsonProperty("data") val data: GetJobProfileGeneratedCVData?,
)
