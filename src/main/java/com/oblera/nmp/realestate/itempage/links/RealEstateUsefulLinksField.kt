/*
 * The JSON "links" array is read into Link objects through a field-targeted annotation. The
 * companion holds the cell's name constant.
 */
package com.oblera.nmp.realestate.itempage.links

import com.fasterxml.jackson.annotation.JsonProperty

import com.oblera.nmp.realestate.itempage.link.Link

/**
 * Links of the "realestate-useful-links" cell; CELL_TYPE equals CELL_NAME.
 */
data class RealEstateUsefulLinksField(
    @field:JsonProperty("links")
    val links: List<Link>,
) {
    companion object {
        const val CELL_NAME = "realestate-useful-links"
        const val CELL_TYPE = CELL_NAME
    }
}
