package no.fenrivex.jobapply.data.model.responses

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

/**
 * Envelope for the "data" key of the AI application letter query: the letter text and the
 * model's explanation of it.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
data class GetAiApplicationLetterResponse(
    @field:JsonProperty("data") val data: Data?,
) {
    @JsonIgnoreProperties(ignoreUnknown = true)
    data class Data(
        @field:JsonProperty("aiApplicationLetter") val aiApplicationLetter: AiApplicationLetter?,
    )

    @JsonIgnoreProperties(ignoreUnknown = true)
    data class AiApplicationLetter(
        @field:JsonProperty("explanation") val explanation: String?,
        @field:JsonProperty("text") val text: String?,
    )
}
