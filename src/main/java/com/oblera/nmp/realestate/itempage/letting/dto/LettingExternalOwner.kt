/*
 * The owner of a letting ad as read from JSON: name is required, and description may be null.
 */
package com.oblera.nmp.realestate.itempage.letting.dto

import com.fasterxml.jackson.annotation.JsonProperty

data class LettingExternalOwner(
    @JsonProperty("name") val name: String,
    @JsonProperty("description") val description: String?
)
