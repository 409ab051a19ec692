/*
 * Holds a shop's map coordinates. Either one may be absent and then stays null.
 */
package com.oblera.nmp.recommerce.shopprofile.model

import com.fasterxml.jackson.annotation.JsonProperty

data class Location(
    @field:JsonProperty("latitude") val latitude: Double? = null,
    @field:JsonProperty("longitude") val longitude: Double? = null,
)
