/*
 * A titled link leaving the app; both parts are optional.
 */
package com.oblera.nmp.mobility.itempage.models

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty
import java.io.Serializable

/**
 * The uri is kept as a plain string, so it is not parsed or checked here.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
data class ExternalLink(
    @JsonProperty("title") val title: String? = null,
    @JsonProperty("uri") val uri: String? = null,
) : Serializable
