package no.fenrivex.nam2data

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty
import java.io.Serializable
import java.util.Date

/**
 * Metadata of an ad: its id, its owner and when it was last changed. [mode] tells a play (test)
 * ad from a live one.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
data class Meta(
    @JsonProperty("adId") val adId: Long,
    @JsonProperty("ownerId") val ownerId: Long? = null,
    @JsonProperty("ownerUrn") val ownerUrn: String? = null,
    @JsonProperty("isOrganisation") val isOrganisation: Boolean = false,
    @JsonProperty("isActive") val isActive: Boolean = true,
    @JsonProperty("lastUpdated") val lastUpdated: Date? = null,
    @JsonProperty("mode") val mode: Mode? = null,
) : Serializable
