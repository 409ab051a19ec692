/*
 * Maps one media entry's nullable width, height and kind, which the placement size, hidden and
 * native checks read.
 */
package com.oblera.nmp.foundation.advertising.data.remote.models.config

import com.fasterxml.jackson.annotation.JsonProperty

data class MediaType(
    @JsonProperty("width")
    val width: Int?,
    @JsonProperty("height")
    val height: Int?,
    @JsonProperty("type")
    val type: MediaKind?
)
