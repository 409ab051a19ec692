/*
 * Links for electronic bidding on a home ad: where to bid and where to read about it.
 */
package no.fenrivex.nam2data

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty
import java.io.Serializable

/**
 * Either link may be absent.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
data class RealEstateElectronicBid(
    @JsonProperty("bidUrl") val bidUrl: String? = null,
    @JsonProperty("infoUrl") val infoUrl: String? = null,
) : Serializable
