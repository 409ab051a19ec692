package no.fenrivex.nam2data

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty
import java.io.Serializable

/**
 * The adview answer for recommerce ads, read by its own backend.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
data class RecommerceAdViewData(
    @JsonProperty("ad") val ad: RecommerceAdViewResponse,
    @JsonProperty("meta") val meta: Meta,
) : Serializable
