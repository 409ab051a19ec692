/*
 * A link cell parsed from JSON.
 */
package no.fenrivex.objectpage.link

import com.fasterxml.jackson.annotation.JsonProperty

/**
 * identifier, isExternal, title and uri have no default; buttonType falls back to REGULAR when the
 * type key is absent.
 */
data class Link(
    @JsonProperty("identifier") val identifier: String,
    @JsonProperty("is-external") val isExternal: Boolean,
    @JsonProperty("title") val title: String,
    @JsonProperty("subtitle") val subtitle: String? = null,
    @JsonProperty("heading") val heading: String? = null,
    @JsonProperty("sub-heading") val subHeading: String? = null,
    @JsonProperty("type") val buttonType: LinkButtonType = LinkButtonType.REGULAR,
    @JsonProperty("uri") val uri: String,
)
