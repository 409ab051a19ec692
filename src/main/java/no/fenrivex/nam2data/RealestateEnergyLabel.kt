package no.fenrivex.nam2data

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty
import java.io.Serializable

/**
 * Energy label: its class letter ([kind]) and heating colour.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
data class RealestateEnergyLabel(
    @JsonProperty("class") val kind: String? = null,
    @JsonProperty("color") val color: String? = null,
) : Serializable
