/*
 * Jackson model of the secondary banner: optional content, plus a nullable flag for whether it can
 * expand.
 */
package no.fenrivex.objectpage.motor.tjm.api

import com.fasterxml.jackson.annotation.JsonProperty

data class SecondaryTjmBanner(
    @JsonProperty("content") val content: Content? = null,
    @JsonProperty("expandable") val expandable: Boolean? = null
)
