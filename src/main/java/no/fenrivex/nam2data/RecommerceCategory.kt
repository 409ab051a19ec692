package no.fenrivex.nam2data

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty
import java.io.Serializable

/**
 * A category and, through [parent], the categories above it.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
data class RecommerceCategory(
    @JsonProperty("id") val id: String? = null,
    @JsonProperty("value") val value: String? = null,
    @JsonProperty("parent") val parent: RecommerceCategory? = null,
) : Serializable
