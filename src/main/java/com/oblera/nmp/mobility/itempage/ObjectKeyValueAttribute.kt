package com.oblera.nmp.mobility.itempage

import androidx.compose.runtime.internal.StabilityInferred

import com.fasterxml.jackson.annotation.JsonProperty

/**
 * Represents a key-value object column in a table (think 2 columns of a row)
 *
 * {"title": "Oppdraget", "value": "Erstatte"},
 */
@StabilityInferred(parameters = 1)
data class ObjectKeyValueAttribute(

    @JsonProperty("title")
    val title: String,

    @JsonProperty("value")
    val value: String,
)
