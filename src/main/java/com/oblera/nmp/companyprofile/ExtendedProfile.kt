/*
 * Jackson-mapped extended company profile with a slogan, custom links, an optional call-to-action
 * link and optional colors.
 */
package com.oblera.nmp.companyprofile

import com.fasterxml.jackson.annotation.JsonProperty

data class ExtendedProfile(
    @JsonProperty("slogan") val slogan: String = "",
    @JsonProperty("customLinks") val customLinks: List<Link>,
    @JsonProperty("cta") val cta: Link?,
    @JsonProperty("colors") val colors: Colors? = null,
)
