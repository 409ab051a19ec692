package com.oblera.nmp.mobility.itempage.models

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty
import java.io.Serializable

/**
 * The model, with its make as parent.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
data class ModelAndMake(
    @JsonProperty("id") val id: Int? = null,
    @JsonProperty("value") val value: String? = null,
    @JsonProperty("parent") val parent: ModelAndMake? = null,
) : Serializable
