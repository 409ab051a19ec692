package com.oblera.nmp.foundation.advertising.data.remote.models.config

import com.fasterxml.jackson.annotation.JsonProperty

/**
 * Page-wide Adnuntius settings: the key values sent with every request of the page.
 */
data class AdnConfig(
    @field:JsonProperty("kv")
    val keyValues: Map<String, List<String?>?>? = null,
)
