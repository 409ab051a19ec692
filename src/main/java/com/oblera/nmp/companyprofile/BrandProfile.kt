/*
 * Pairs an optional content module with an optional sold state, each read from its JSON key.
 */
package com.oblera.nmp.companyprofile

import com.fasterxml.jackson.annotation.JsonProperty

data class BrandProfile(
    @JsonProperty("contentModule") val contentModule: ContentModule?,
    @JsonProperty("soldState") val soldState: SoldState?,
)
