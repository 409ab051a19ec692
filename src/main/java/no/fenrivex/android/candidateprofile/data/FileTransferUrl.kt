package no.fenrivex.android.candidateprofile.data

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

/**
 * Where and how to send or fetch a file: URL, HTTP method and headers.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
data class FileTransferUrl(
    @JsonProperty("headers") val headers: Map<String, String>? = null,
    @JsonProperty("method") val method: String? = null,
    @JsonProperty("url") val url: String? = null
)
