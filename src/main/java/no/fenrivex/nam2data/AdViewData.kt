package no.fenrivex.nam2data

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty
import java.io.Serializable

/**
 * The answer of the adview endpoint: the ad itself and its metadata.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
data class AdViewData(
    @JsonProperty("ad") val ad: Ad,
    @JsonProperty("meta") val meta: Meta,
) : Serializable
