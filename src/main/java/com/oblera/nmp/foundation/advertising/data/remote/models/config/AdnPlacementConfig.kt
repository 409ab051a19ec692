package com.oblera.nmp.foundation.advertising.data.remote.models.config

import com.fasterxml.jackson.annotation.JsonProperty

/**
 * An Adnuntius placement: its ad unit and the sizes, each as [width, height].
 */
data class AdnPlacementConfig(
    @field:JsonProperty("auId")
    val auId: String? = null,
    @field:JsonProperty("sizes")
    val sizes: List<List<Int>>? = null,
)
