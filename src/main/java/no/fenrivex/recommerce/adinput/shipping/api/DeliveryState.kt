package no.fenrivex.recommerce.adinput.shipping.api

import com.fasterxml.jackson.annotation.JsonProperty

/**
 * What the seller chose: meet-up, shipping (with its details), and whether the ad is sold with
 * buy now.
 */
data class DeliveryState(
    @field:JsonProperty("meetup") val meetup: Boolean?,
    @field:JsonProperty("shipping") val shipping: Boolean?,
    @field:JsonProperty("shippingInfo") val shippingInfo: ShippingInfo?,
    @field:JsonProperty("buyNow") val buyNow: Boolean? = null,
    @field:JsonProperty("sellerPaysShipping") val sellerPaysShipping: Boolean? = null,
)
