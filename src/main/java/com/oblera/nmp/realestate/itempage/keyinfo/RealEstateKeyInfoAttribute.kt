/*
 * Deserialized key-info row: a required title and an optional JSON value.
 */
package com.oblera.nmp.realestate.itempage.keyinfo

import com.fasterxml.jackson.annotation.JsonProperty

data class RealEstateKeyInfoAttribute(
    @JsonProperty("value")
    val value : String?,
    @JsonProperty("title")
    val title : String
)
