package com.oblera.nmp.companyprofile

import com.fasterxml.jackson.annotation.JsonProperty

/**
 * The company box at the foot of a sold ad's brand profile.
 */
data class ProfileBox(
    @JsonProperty("logoBackgroundColor") val logoBackgroundColor: String = "",
    @JsonProperty("backgroundColor") val backgroundColor: String = "",
    @JsonProperty("textColor") val textColor: String = "",
    @JsonProperty("slogan") val slogan: String = "",
    @JsonProperty("profileLinks") val profileLinks: List<Link> = emptyList(),
    @JsonProperty("actionButton") val actionButton: Button? = null,
    @JsonProperty("actionLink") val actionLink: Link? = null,
)
