/*
 * A premium offering's name, with the addresses of its page and its help centre.
 */
package com.oblera.nmp.mobility.itempage.models

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty
import java.io.Serializable

/**
 * help_center_url maps to helpCenterUrl; all three strings are nullable and are not checked.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
data class Premium(
    @JsonProperty("name") val name: String? = null,
    @JsonProperty("url") val url: String? = null,
    @JsonProperty("help_center_url") val helpCenterUrl: String? = null,
) : Serializable
