/*
 * Holds the payload of the "prospect-links" cell, filled by Jackson from three JSON keys. Either
 * URL may be absent.
 */
package no.fenrivex.objectpage.realestate.prospectlinks

import com.fasterxml.jackson.annotation.JsonProperty

private const val KEY_IS_PRIVATE_OR_THIRD_PARTY_SELLER = "isPrivateOrThirdPartySeller"
private const val KEY_VIEW_URL = "viewLink"
private const val KEY_ORDER_URL = "orderLink"

data class RealEstateProspectLinksData(
    @param:JsonProperty(KEY_IS_PRIVATE_OR_THIRD_PARTY_SELLER) val isPrivateOrThirdPartySeller: Boolean,
    @param:JsonProperty(KEY_VIEW_URL) val viewUrl: String?,
    @param:JsonProperty(KEY_ORDER_URL) val orderUrl: String?
) {
    companion object {
        /**
         * The view uses this name to find the cell in ObjectResults.
         */
        const val CELL_NAME = "prospect-links"
    }
}
