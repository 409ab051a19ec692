/*
 * Holds the two delivery choices, shipping and meet-up, each described as a DeliveryOption.
 */
package no.fenrivex.recommerce.adinput.shipping.api

import com.fasterxml.jackson.annotation.JsonProperty

data class DeliveryOptions(
    @field:JsonProperty("shipping")
    val shipping: DeliveryOption,
    @field:JsonProperty("meetup")
    val meetup: DeliveryOption
)
