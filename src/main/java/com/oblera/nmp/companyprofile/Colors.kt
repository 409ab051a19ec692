package com.oblera.nmp.companyprofile

import com.fasterxml.jackson.annotation.JsonProperty

/**
 * The colours of an extended profile; ctaButtonColor styles its call-to-action button.
 */
data class Colors(
    @JsonProperty("logoBackgroundColor") val logoBackgroundColor: String? = null,
    @JsonProperty("textColor") val textColor: String? = null,
    @JsonProperty("backgroundColor") val backgroundColor: String? = null,
    @JsonProperty("ctaButtonColor") val ctaButtonColor: Button? = null,
)
