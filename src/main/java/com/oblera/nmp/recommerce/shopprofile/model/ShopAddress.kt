/*
 * Jackson-mapped shop address with street, zip, city and geographic location.
 */
package com.oblera.nmp.recommerce.shopprofile.model

import com.fasterxml.jackson.annotation.JsonProperty

/**
 * All four fields default to null, so any subset may be set.
 */
data class ShopAddress(
    @field:JsonProperty("address") val address: String? = null,
    @field:JsonProperty("zip") val zip: String? = null,
    @field:JsonProperty("city") val city: String? = null,
    @field:JsonProperty("geoLocation") val geoLocation: Location? = null,
)
