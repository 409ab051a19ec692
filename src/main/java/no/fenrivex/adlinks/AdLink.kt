package no.fenrivex.adlinks

import com.fasterxml.jackson.annotation.JsonProperty
import java.io.Serializable

/**
 * A link shown on an item page; an external link opens in the browser.
 */
data class AdLink(
    @JsonProperty("id") val identifier: String,
    @JsonProperty("url") val uri: String,
    @JsonProperty("external") val isExternal: Boolean = false,
    @JsonProperty("title") val title: String,
) : Serializable
