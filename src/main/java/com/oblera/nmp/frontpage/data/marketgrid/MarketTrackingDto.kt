/*
 * Jackson-mapped tracking block: JSON keys object, target and vertical fill trackingObject,
 * trackingTarget and trackingVertical, and every field is nullable.
 */
package com.oblera.nmp.frontpage.data.marketgrid

import com.fasterxml.jackson.annotation.JsonProperty

data class MarketTrackingDto(

    @JsonProperty("name") val name: String?,

    @JsonProperty("object") val trackingObject: MarketTrackingObjectDto?,

    @JsonProperty("target") val trackingTarget: MarketTrackingTargetDto?,

    @JsonProperty("vertical") val trackingVertical: MarketTrackingVerticalDto?,
)
