package no.fenrivex.jobapply.data.model.responses

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

/**
 * Where and how to send or fetch a file: URL, HTTP method and headers.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
data class FileUrl(
    @field:JsonProperty("url") val url: String?,
    @field:JsonProperty("method") val method: String?,
    @field:JsonProperty("headers") val headers: Map<String, String>?,
) {
    val headersMap: Map<String, String>
        get() = headers.orEmpty()
}
