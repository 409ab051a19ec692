package com.oblera.nmp.mobility.itempage.motor.tjm.api

import com.fasterxml.jackson.annotation.JsonProperty

/**
 * The TJM banner of an item page. Without a secondary banner the transaction journey counts as
 * active.
 */
data class TjmBannerData(
    @JsonProperty("main") val main: MainTjmBanner? = null,
    @JsonProperty("secondary") val secondary: SecondaryTjmBanner? = null,
)
