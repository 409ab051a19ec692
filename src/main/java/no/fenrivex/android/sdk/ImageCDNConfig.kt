package no.fenrivex.android.sdk

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

/**
 * The image CDN's host and the image sizes it serves, each with the path segment that selects it.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
data class ImageCDNConfig(
    @JsonProperty("baseUrl") val baseUrl: String,
    @JsonProperty("knownWidths") val knownWidths: List<KnownWidth>,
    @JsonProperty("knownHeights") val knownHeights: List<KnownHeight>,
) {
    @JsonIgnoreProperties(ignoreUnknown = true)
    data class KnownWidth(
        @JsonProperty("width") val width: Int,
        @JsonProperty("path") val path: String,
    )

    @JsonIgnoreProperties(ignoreUnknown = true)
    data class KnownHeight(
        @JsonProperty("height") val height: Int,
        @JsonProperty("path") val path: String,
    )
}
