/*
 * Payload of the "prospect-links" result cell. Jackson maps the JSON keys viewLink and orderLink
 * onto viewUrl and orderUrl; either may be null.
 */
package com.oblera.nmp.realestate.itempage.prospectlinks

import com.fasterxml.jackson.annotation.JsonProperty

data class RealEstateProspectLinksData(
    @JsonProperty("isPrivateOrThirdPartySeller")
    val isPrivateOrThirdPartySeller: Boolean,
    @JsonProperty("viewLink")
    val viewUrl: String?,
    @JsonProperty("orderLink")
    val orderUrl: String?
) {
    companion object {
        const val CELL_NAME = "prospect-links"
    }
}
