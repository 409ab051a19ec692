/*
 * Describes a link entry read by Jackson, mapping hyphenated JSON keys such as "is-external" and
 * "sub-heading" to properties. Constructor defaults leave the optional texts null and set the
 * button type to REGULAR.
 */
package com.oblera.nmp.mobility.itempage.link

import com.fasterxml.jackson.annotation.JsonProperty
import no.fenrivex.objectpage.link.LinkButtonType

data class Link(
    @JsonProperty("identifier") val identifier: String,
    @JsonProperty("is-external") val isExternal: Boolean,
    @JsonProperty("title") val title: String,
    @JsonProperty("subtitle") val subtitle: String? = null,
    @JsonProperty("heading") val heading: String? = null,
    @JsonProperty("sub-heading") val subHeading: String? = null,
    @JsonProperty("type") val buttonType: LinkButtonType = LinkButtonType.REGULAR,
    @JsonProperty("uri") val uri: String
)
