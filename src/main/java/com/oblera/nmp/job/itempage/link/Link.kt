/*
 * Holds one item-page link as a Jackson-mapped data class, with the annotations placed on the
 * backing fields and JSON keys in kebab case, such as is-external and sub-heading.
 */
package com.oblera.nmp.job.itempage.link

import com.fasterxml.jackson.annotation.JsonProperty
import no.fenrivex.objectpage.link.LinkButtonType

/**
 * Keyword-argument defaults leave subtitle, heading and subHeading null and buttonType REGULAR;
 * the JSON key type fills buttonType.
 */
data class Link(
    @field:JsonProperty("identifier")
    val identifier: String,
    @field:JsonProperty("is-external")
    val isExternal: Boolean,
    @field:JsonProperty("title")
    val title: String,
    @field:JsonProperty("subtitle")
    val subtitle: String? = null,
    @field:JsonProperty("heading")
    val heading: String? = null,
    @field:JsonProperty("sub-heading")
    val subHeading: String? = null,
    @field:JsonProperty("type")
    val buttonType: LinkButtonType = LinkButtonType.REGULAR,
    @field:JsonProperty("uri")
    val uri: String,
)
