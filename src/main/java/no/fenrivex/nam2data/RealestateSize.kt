package no.fenrivex.nam2data

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty
import java.io.Serializable

/**
 * Areas in square metres; descriptionUnsafeHtml is HTML from the advertiser.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
data class RealestateSize(
    @JsonProperty("floor") val floor: Int? = null,
    @JsonProperty("gross") val gross: Int? = null,
    @JsonProperty("openArea") val openArea: Int? = null,
    @JsonProperty("primary") val primary: Int? = null,
    @JsonProperty("usable") val usable: Int? = null,
    @JsonProperty("usableAreaI") val usableAreaI: Int? = null,
    @JsonProperty("usableAreaB") val usableAreaB: Int? = null,
    @JsonProperty("usableAreaE") val usableAreaE: Int? = null,
    @JsonProperty("description") val descriptionUnsafeHtml: String? = null,
) : Serializable
