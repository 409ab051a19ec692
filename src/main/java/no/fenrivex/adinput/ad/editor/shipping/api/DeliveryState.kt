/*
 * Records the meetup and shipping choices with their ShippingInfo; each field is nullable without
 * a default, so callers must pass null explicitly.
 */
package no.fenrivex.adinput.ad.editor.shipping.api

import com.fasterxml.jackson.annotation.JsonProperty

data class DeliveryState(
    @field:JsonProperty("meetup")
    val meetup: Boolean?,
    @field:JsonProperty("shipping")
    val shipping: Boolean?,
    @field:JsonProperty("shippingInfo")
    val shippingInfo: ShippingInfo?
)
