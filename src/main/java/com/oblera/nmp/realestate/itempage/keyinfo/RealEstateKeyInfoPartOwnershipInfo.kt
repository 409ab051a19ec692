/*
 * Holds part-ownership details mapped by Jackson, where the JSON key orgNr fills orgNumber and any
 * field may be null.
 */
package com.oblera.nmp.realestate.itempage.keyinfo

import com.fasterxml.jackson.annotation.JsonProperty

data class RealEstateKeyInfoPartOwnershipInfo(
    @JsonProperty("name")
    val name: String?,
    @JsonProperty("owner")
    val owner: String?,
    @JsonProperty("orgNr")
    val orgNumber: String?,
    @JsonProperty("number")
    val number: String?
)
