/*
 * Wraps a nullable GetAllAdDataModel read from the JSON "data" key.
 */
package no.fenrivex.jobapply.data.model.responses

import com.fasterxml.jackson.annotation.JsonProperty

data class GetAllAdInfoResponse(
    @field:JsonProperty("data") val data: GetAllAdDataModel?,
)
