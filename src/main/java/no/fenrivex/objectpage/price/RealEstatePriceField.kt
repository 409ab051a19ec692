/*
 * Holds the real estate price cell read by Jackson: header, total price, detail pairs and links,
 * under hyphenated JSON keys.
 */
package no.fenrivex.objectpage.price

import com.fasterxml.jackson.annotation.JsonProperty

import no.fenrivex.objectpage.link.Link

data class RealEstatePriceField(
    @JsonProperty("links")
    val links: List<Link>,
    @JsonProperty("price-details")
    val priceDetails: List<PriceKeyValueAttribute>,
    @JsonProperty("price-header")
    val priceHeader: String,
    @JsonProperty("total-price")
    val totalPrice: String
) {
    /**
     * CELL_NAME and CELL_TYPE hold the same string.
     */
    companion object {
        const val CELL_NAME = "realestate-price"

        const val CELL_TYPE = "realestate-price"
    }
}
