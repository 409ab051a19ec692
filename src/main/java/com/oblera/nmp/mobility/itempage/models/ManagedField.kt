package com.oblera.nmp.mobility.itempage.models

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty
import java.io.Serializable

/**
 * A server-managed value: its id and the text shown for it.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
data class ManagedField(
    @JsonProperty("id") val id: Int? = null,
    @JsonProperty("value") val value: String? = null,
) : Serializable
