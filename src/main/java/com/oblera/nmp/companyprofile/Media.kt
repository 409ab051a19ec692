package com.oblera.nmp.companyprofile

import com.fasterxml.jackson.annotation.JsonProperty

/**
 * The image of an article.
 */
data class Media(
    @JsonProperty("url") val url: String = "",
)
