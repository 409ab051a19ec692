package com.oblera.nmp.mobility.adinput.vehiclelookup.net

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

/**
 * What the registry knows of a license plate: a summary, the make, and the model variants to
 * choose between. A plate with no content gives the empty default.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
data class VehicleLookupResponse(
    @JsonProperty("summary") val summary: String? = null,
    @JsonProperty("make") val make: String? = null,
    @JsonProperty("variants") val variants: List<Variant> = emptyList(),
) {
    @JsonIgnoreProperties(ignoreUnknown = true)
    data class Variant(
        @JsonProperty("id") val id: String,
        @JsonProperty("name") val name: String,
    )
}
