/*
 * Gathers the sell-faster title with optional buy-now, seller-pays-shipping and
 * free-shipping-reward sections, each under its own JSON name.
 */
package no.fenrivex.recommerce.adinput.shipping.api

import com.fasterxml.jackson.annotation.JsonProperty

data class SellFaster(
    @JsonProperty("title") val title: String,
    @JsonProperty("buyNow") val buyNow: BuyNow?,
    @JsonProperty("sellerPaysShipping") val sellerPaysShipping: SellerPaysShipping?,
    @JsonProperty("freeShippingReward") val freeShippingReward: FreeShippingReward?,
)
