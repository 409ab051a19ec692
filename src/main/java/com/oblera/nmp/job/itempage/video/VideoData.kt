/*
 * Holds a video cell's URL, thumbnail URL and service, as read by Jackson from the named JSON
 * keys.
 */
package com.oblera.nmp.job.itempage.video

import com.fasterxml.jackson.annotation.JsonProperty

data class VideoData(
    @JsonProperty("url")
    val url: String?,
    @JsonProperty("thumbnail-url")
    val thumbnailUrl: String?,
    @JsonProperty("service")
    val service: String,
) {
    companion object {
        const val CELL_NAME = "video"
    }
}
