/*
 * Price section read from JSON: links, detail rows, header and total price. The companion holds
 * the cell name and cell type, both "realestate-price".
 */
package com.oblera.nmp.realestate.itempage.price

import com.fasterxml.jackson.annotation.JsonProperty
import com.oblera.nmp.realestate.itempage.link.Link

data class RealEstatePriceField(
	@JsonProperty("links") val links: List<Link>,
	@JsonProperty("price-details") val priceDetails: List<PriceKeyValueAttribute>,
	@JsonProperty("price-header") val priceHeader: String,
	@JsonProperty("total-price") val totalPrice: String
) {
	companion object {
		const val CELL_NAME = "realestate-price"
		const val CELL_TYPE = "realestate-price"
	}
}
