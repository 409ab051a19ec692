package com.oblera.nmp.realestate.itempage.keyinfo

import com.fasterxml.jackson.annotation.JsonProperty

/**
 * Cadastre data model
 */
data class RealEstateKeyInfoCadastre(
    @JsonProperty("id")
    val id: String,

    @JsonProperty("title")
    val title: String,

    @JsonProperty("value")
    val value : String?
)
