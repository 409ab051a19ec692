/*
 * A video read from JSON; service is required, while url and thumbnail-url may be null.
 */
package com.oblera.nmp.mobility.itempage.video

import com.fasterxml.jackson.annotation.JsonProperty

data class VideoData(
    @JsonProperty("url") val url: String?,
    @JsonProperty("thumbnail-url") val thumbnailUrl: String?,
    @JsonProperty("service") val service: String
) {
    companion object {
        const val CELL_NAME = "video"
    }
}
