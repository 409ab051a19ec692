/*
 * Serializable holder for an optional JSON description that defaults to an empty string.
 */
package no.fenrivex.recommendationsapi.model

import com.fasterxml.jackson.annotation.JsonProperty

import java.io.Serializable

data class DiscoveryGoogleContent(
    @field:JsonProperty("description")
    val description: String? = ""
) : Serializable
