package com.oblera.nmp.mobility.itempage

import androidx.compose.runtime.internal.StabilityInferred

import com.fasterxml.jackson.annotation.JsonProperty

/**
 * Represents a Key-Value object: a named list of title/value attributes.
 *
 * {"name": "expiration_box",
 * "attributes": [{"title": "Oppdraget", "value": "Erstatte"},
 * {"title": "Arbeidstype", "value": "Heltid"},
 * ...,
 * ]
 */

@StabilityInferred(parameters = 0)
data class ObjectKeyValueData(
    @JsonProperty("name")
    val name: String,
    @JsonProperty("attributes")
    val attributes: List<ObjectKeyValueAttribute>
)
