package com.oblera.nmp.mobility.itempage.models.motor

import com.fasterxml.jackson.annotation.JsonProperty

/**
 * The ad's free-text description.
 */
data class DescriptionData(
    @JsonProperty("content") val content: String,
)
