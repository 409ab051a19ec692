/*
 * Holds the seller's shipping details: the package size, the street, floor, flat and postal
 * address, the chosen provider products, and whether to save the address.
 */
package no.fenrivex.recommerce.adinput.shipping.api

import com.fasterxml.jackson.annotation.JsonProperty

/**
 * The property selectedProducts is read from the JSON key products, so the annotation must stay in
 * place if the property is renamed.
 */
data class ShippingInfo(
    @field:JsonProperty("size") val size: String,
    @field:JsonProperty("streetName") val streetName: String,
    @field:JsonProperty("streetNo") val streetNo: String,
    @field:JsonProperty("houseType") val houseType: String?,
    @field:JsonProperty("floorType") val floorType: String?,
    @field:JsonProperty("floorNo") val floorNo: Int?,
    @field:JsonProperty("flatNo") val flatNo: Int?,
    @field:JsonProperty("deliveryPointId") val deliveryPointId: Int?,
    @field:JsonProperty("postalCode") val postalCode: String,
    @field:JsonProperty("city") val city: String,
    @field:JsonProperty("products") val selectedProducts: List<String>,
    @field:JsonProperty("saveAddress") val saveAddress: Boolean?,
    @field:JsonProperty("address") val address: String? = null
)
