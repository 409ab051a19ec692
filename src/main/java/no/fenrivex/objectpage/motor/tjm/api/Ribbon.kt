/*
 * Jackson model of a ribbon holding a style string and a title, both optional.
 */
package no.fenrivex.objectpage.motor.tjm.api

import com.fasterxml.jackson.annotation.JsonProperty

data class Ribbon(
    @JsonProperty("style") val style: String? = null,
    @JsonProperty("title") val title: String? = null
)
