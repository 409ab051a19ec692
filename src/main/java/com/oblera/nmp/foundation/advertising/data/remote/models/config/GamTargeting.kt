/*
 * Maps one JSON targeting pair: a nullable key with a nullable list of values.
 */
package com.oblera.nmp.foundation.advertising.data.remote.models.config

import com.fasterxml.jackson.annotation.JsonProperty

data class GamTargeting(
    @field:JsonProperty("key")
    val key: String?,
    @field:JsonProperty("value")
    val value: List<String>?
)
