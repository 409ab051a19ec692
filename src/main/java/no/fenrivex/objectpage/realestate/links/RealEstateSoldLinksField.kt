/*
 * Holds the links that Jackson reads from the "links" JSON field of the realestate-sold-links
 * cell.
 */
package no.fenrivex.objectpage.realestate.links

import com.fasterxml.jackson.annotation.JsonProperty

import no.fenrivex.objectpage.link.Link

data class RealEstateSoldLinksField(
    @field:JsonProperty("links")
    val links: List<Link>,
) {
    companion object {
        const val CELL_NAME = "realestate-sold-links"
        const val CELL_TYPE = CELL_NAME
    }
}
