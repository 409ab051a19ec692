package com.oblera.nmp.mobility.itempage.models.motor

import com.fasterxml.jackson.annotation.JsonProperty
import com.oblera.nmp.mobility.itempage.video.VideoData

/**
 * A video about the car contract and the heading shown above it.
 */
data class ContractVideoData(
    @JsonProperty("heading") val heading: String? = null,
    @JsonProperty("video") val video: VideoData,
)
