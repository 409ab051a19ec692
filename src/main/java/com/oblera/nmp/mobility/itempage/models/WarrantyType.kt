/*
 * Jackson model of a warranty id and value; both are mutable, default to null, and unknown keys
 * are ignored.
 */
package com.oblera.nmp.mobility.itempage.models

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

@JsonIgnoreProperties(ignoreUnknown = true)
data class WarrantyType(
    @JsonProperty("id")
    var id: Int? = null,
    @JsonProperty("value")
    var value: String? = null,
)
