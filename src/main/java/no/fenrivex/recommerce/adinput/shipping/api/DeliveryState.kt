package no.fenrivex.recommerce.adinput.shipping.api

import com.fasterxml.jackson.annotation.JsonProperty

/**
 * What the seller chose: meet-up, shipping (with its details), whether the ad is sold with
 * buy now, and the free-shipping reward taken (by its rewardId), if any.
 */
data class DeliveryState(
    @field:JsonProperty("meetup") val meetup: Boolean?,
    @field:JsonProperty("shipping") val shipping: Boolean?,
    @field:JsonProperty("shippingInfo") val shippingInfo: ShippingInfo?,
    @field:JsonProperty("buyNow") val buyNow: Boolean? = null,
    @field:JsonProperty("sellerPaysShipping") val sellerPaysShipping: Boolean? = null,
    @field:JsonProperty("rewardId") val rewardId: String? = null,
)
