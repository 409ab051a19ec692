/*
 * Holds a required energy grade and an optional heating value, both read from JSON.
 */
package com.oblera.nmp.realestate.itempage.keyinfo

import com.fasterxml.jackson.annotation.JsonProperty

data class RealEstateKeyInfoEnergyRating(
    @JsonProperty("energy") val energy: String,
    @JsonProperty("heating") val heating: String?,
)
