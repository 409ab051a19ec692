/*
 * Holds an optional city, street and zip code, each bound to a JSON field by Jackson.
 */
package com.oblera.nmp.companyprofile

import com.fasterxml.jackson.annotation.JsonProperty

data class Address(
    @JsonProperty(value = "city")
    val city: String? = null,
    @JsonProperty(value = "street")
    val street: String? = null,
    @JsonProperty(value = "zipCode")
    val zipCode: String? = null,
)
