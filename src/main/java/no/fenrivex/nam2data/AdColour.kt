/*
 * Holds an ad's colour as the server sends it, with both id and value possibly missing.
 */
package no.fenrivex.nam2data

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty
import java.io.Serializable

@JsonIgnoreProperties(ignoreUnknown = true)
data class AdColour(
    @JsonProperty("id") val id: Int?,
    @JsonProperty("value") val value: String?,
) : Serializable
