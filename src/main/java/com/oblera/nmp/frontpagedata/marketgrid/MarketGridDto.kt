/*
 * Jackson-bound shape of one market-grid entry, mapped to a Market by MarketGridConverter.convert.
 * Most fields default when absent, but icon and searchTarget have no default.
 */
package com.oblera.nmp.frontpagedata.marketgrid

import androidx.annotation.Keep
import com.fasterxml.jackson.annotation.JsonProperty

@Keep
internal data class MarketGridDto(
    @JsonProperty("force_external") val forceExternal: Boolean = false,
    @JsonProperty("icon") val icon: MarketGridIconDto?,
    @JsonProperty("id") val marketId: String = "",
    @JsonProperty("label") val label: String = "",
    @JsonProperty("search") val searchTarget: MarketGridSearchTargetDto?,
    @JsonProperty("url") val url: String = "",
    @JsonProperty("tracking") val marketGridTracking: MarketGridTrackingDto? = null
)
