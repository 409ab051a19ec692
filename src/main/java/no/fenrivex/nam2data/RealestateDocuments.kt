/*
 * A document attached to a home ad: its description and the URI to open it.
 */
package no.fenrivex.nam2data

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty
import java.io.Serializable

/**
 * Both fields are optional.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
data class RealestateDocuments(
    @JsonProperty("description") val description: String? = null,
    @JsonProperty("uri") val uri: String? = null,
) : Serializable
