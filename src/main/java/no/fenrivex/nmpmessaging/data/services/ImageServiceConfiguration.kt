/*
 * Lists the attachment MIME types the service accepts, split into images and documents. Either
 * list is null when the response omits it.
 */
package no.fenrivex.nmpmessaging.data.services

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

/**
 * The attachment types the service accepts, as images and as documents.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
data class ImageServiceConfiguration(
    @JsonProperty("images") val images: List<SupportedContentType>? = null,
    @JsonProperty("documents") val documents: List<SupportedContentType>? = null,
) {
    /**
     * One accepted MIME type; null when the entry lacks mimeType.
     */
    @JsonIgnoreProperties(ignoreUnknown = true)
    data class SupportedContentType(
        @JsonProperty("mimeType") val mimeType: String? = null,
    )
}
