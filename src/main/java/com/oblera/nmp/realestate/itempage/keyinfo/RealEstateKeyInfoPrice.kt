/*
 * Holds one price row mapped by Jackson: the label is shown as it is, the value is formatted as
 * currency, and the id selects special formatting.
 */
package com.oblera.nmp.realestate.itempage.keyinfo

import com.fasterxml.jackson.annotation.JsonProperty

data class RealEstateKeyInfoPrice(
    @JsonProperty("id")
    val id: String,
    @JsonProperty("label")
    val label: String,
    @JsonProperty("value")
    val value: Double,
    @JsonProperty("currency")
    val currency: String?
)
