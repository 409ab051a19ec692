/*
 * Video details read from the JSON keys url, thumbnail-url and service; only service is non-null,
 * and CELL_NAME holds "video".
 */
package no.fenrivex.objectpage.video

import androidx.compose.runtime.internal.StabilityInferred
import com.fasterxml.jackson.annotation.JsonProperty

@StabilityInferred(parameters = 1)
data class VideoData(
    @JsonProperty("url") val url: String?,
    @JsonProperty("thumbnail-url") val thumbnailUrl: String?,
    @JsonProperty("service") val service: String
) {
    companion object {
        const val CELL_NAME = "video"
    }
}
