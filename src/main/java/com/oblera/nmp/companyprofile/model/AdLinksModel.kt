/*
 * Jackson-mapped ad id, defaulting to -1, with its links, defaulting to empty.
 */
package com.oblera.nmp.companyprofile.model

import com.fasterxml.jackson.annotation.JsonProperty

data class AdLinksModel(
    @JsonProperty("adId")
    val adId: Long = -1,
    @JsonProperty("links")
    val links: List<LinkModel> = listOf(),
)
