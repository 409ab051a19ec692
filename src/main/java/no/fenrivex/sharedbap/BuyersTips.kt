/*
 * Buyer tips read from JSON: type and heading are required, while paragraphs and the tracking view
 * name may be null.
 */
package no.fenrivex.sharedbap

import com.fasterxml.jackson.annotation.JsonProperty

data class BuyersTips(
    @field:JsonProperty("type")
    val type: String,
    @field:JsonProperty("heading")
    val heading: String,
    @field:JsonProperty("paragraphs")
    val paragraphs: List<BuyersTipsParagraph>?,
    @field:JsonProperty("trackingViewName")
    val trackingViewName: String?
)
