/*
 * Link inside a tips paragraph: label and url are required, and the tracking event name may be
 * null.
 */
package no.fenrivex.sharedbap

import com.fasterxml.jackson.annotation.JsonProperty

data class BuyersTipsLink(
    @field:JsonProperty("label")
    val label: String,
    @field:JsonProperty("url")
    val url: String,
    @field:JsonProperty("trackingEventName")
    val trackingEventName: String?
)
