/*
 * Holds one vehicle variant's display name and key, each mapped to a JSON property through
 * Jackson.
 */
package no.fenrivex.adinput.ad.vehicle.vehiclelookup

import com.fasterxml.jackson.annotation.JsonProperty

class VariantItem(
    @param:JsonProperty @field:JsonProperty
    val name: String,
    @param:JsonProperty @field:JsonProperty
    val key: String
)
