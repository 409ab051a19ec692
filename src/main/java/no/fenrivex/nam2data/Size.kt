/*
 * Clothing size of a men's or women's recommerce ad, as an optional id and display value.
 */
package no.fenrivex.nam2data

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty
import java.io.Serializable

/**
 * Unknown JSON fields are skipped.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
data class Size(
    @JsonProperty("id") val id: String? = null,
    @JsonProperty("value") val value: String? = null,
) : Serializable
