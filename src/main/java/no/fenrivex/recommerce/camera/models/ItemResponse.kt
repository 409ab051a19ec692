/*
 * Maps a JSON item to a numeric id, an etag string and a free-form data map.
 */
package no.fenrivex.recommerce.camera.models

import com.fasterxml.jackson.annotation.JsonProperty

data class ItemResponse(
    @JsonProperty("id") val id: Long,
    @JsonProperty("etag") val eTag: String,
    @field:JsonProperty("data") val data: Map<String, Any>
)
