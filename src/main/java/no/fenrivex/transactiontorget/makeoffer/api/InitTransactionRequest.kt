/*
 * Holds the data for starting a transaction on an ad. Each property is tied to a fixed JSON key
 * through @JsonProperty, so renaming a Kotlin property does not change the wire name.
 */
package no.fenrivex.transactiontorget.makeoffer.api

import com.fasterxml.jackson.annotation.JsonProperty

/**
 * Only adId and buyNow are non-nullable, and buyNow defaults to false.
 */
data class InitTransactionRequest(
    @JsonProperty("adId")val adId: String,
    @JsonProperty("bid") val bid: String? = null,
    @JsonProperty("message") val message: String?,
    @JsonProperty("shippingProduct") val shippingProduct: String?,
    @JsonProperty("insuranceProducts") val insuranceProducts: List<String>?,
    @JsonProperty("saveAddress") val saveAddress: Boolean?,
    @JsonProperty("address") val address: AddressDetails?,
    @JsonProperty("voucherCode") val voucherCode: String? = null,
    @JsonProperty("doorstepDelivery") val doorstepDelivery: Boolean? = null,
    @JsonProperty("selectedServicePoint") val selectedServicePoint: SelectedServicePoint? = null,
    @JsonProperty("buyNow") val buyNow: Boolean = false,
)
