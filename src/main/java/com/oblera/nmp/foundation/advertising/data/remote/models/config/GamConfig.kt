package com.oblera.nmp.foundation.advertising.data.remote.models.config

import com.fasterxml.jackson.annotation.JsonProperty

/**
 * Page-wide Google Ad Manager settings: the page's content url and its targeting.
 */
data class GamConfig(
    @field:JsonProperty("contentUrl")
    val contentUrl: String? = null,
    @field:JsonProperty("targeting")
    val targeting: List<GamTargeting>? = null,
)
