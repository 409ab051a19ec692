/*
 * Jackson-bound target for a market: an optional search target, URL, path, native_nav path and
 * priority list, every field nullable.
 */
package com.oblera.nmp.frontpage.data.marketgrid

import com.fasterxml.jackson.annotation.JsonProperty

data class MarketDestinationDto(
    @JsonProperty("search")
    val searchTarget: MarketSearchTargetDto?,
    @JsonProperty("url")
    val url: String?,
    @JsonProperty("path")
    val path: String?,
    @JsonProperty("native_nav")
    val navPath: String?,
    @JsonProperty("priority")
    val priority: List<String>?

)
