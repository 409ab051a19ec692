/*
 * Holds a titled link to more information about an ad; the title and the uri may each be missing.
 */
package no.fenrivex.nam2data

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty
import java.io.Serializable

@JsonIgnoreProperties(ignoreUnknown = true)
data class AdMoreInfoLink(
    @JsonProperty("title") val title: String?,
    @JsonProperty("uri") val uri: String?,
) : Serializable
