package no.fenrivex.adlinks

import com.fasterxml.jackson.annotation.JsonProperty
import java.io.Serializable

/**
 * The links of a common-ad-links cell; id names the group of links.
 */
data class CommonAdLinksData(
    @JsonProperty("links") val links: List<AdLink> = emptyList(),
    @JsonProperty("id") val id: String? = null,
) : Serializable
