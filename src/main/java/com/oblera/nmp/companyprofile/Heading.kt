/*
 * Jackson-mapped header colors for the logo background and the header background, both defaulting
 * to empty strings.
 */
package com.oblera.nmp.companyprofile

import com.fasterxml.jackson.annotation.JsonProperty

data class Heading(
    @JsonProperty("logoBackgroundColor") val logoBackgroundColor: String = "",
    @JsonProperty("backgroundColor") val backgroundColor: String = ""
)
