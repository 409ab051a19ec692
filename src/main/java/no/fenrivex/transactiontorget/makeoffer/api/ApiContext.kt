/*
 * Holds the ad-level flags from the make-offer API. Jackson maps the JSON keys onto properties,
 * for example "buyNow" onto isBuyNow.
 */
package no.fenrivex.transactiontorget.makeoffer.api

import com.fasterxml.jackson.annotation.JsonProperty

data class ApiContext(
    @JsonProperty("adId") val adID: Long,
    @JsonProperty("completeBuyerInfo") val completeBuyerInfo: Boolean,
    @JsonProperty("adHasPrice") val adHasPrice: Boolean,
    @JsonProperty("addressAutoComplete") val addressAutoComplete: Boolean,
    @JsonProperty("buyNow") val isBuyNow: Boolean
)
