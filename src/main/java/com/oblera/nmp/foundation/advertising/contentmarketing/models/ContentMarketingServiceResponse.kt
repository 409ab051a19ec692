package com.oblera.nmp.foundation.advertising.contentmarketing.models

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

/**
 * One content-marketing creative placed in a result list.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
data class ContentMarketingServiceResponse(
    @JsonProperty("id") val id: String = "",
    @JsonProperty("variantName") val variantName: String? = null,
    @JsonProperty("imageUrl") val imageUrl: String? = null,
    @JsonProperty("logoUrl") val logoUrl: String? = null,
    @JsonProperty("title") val title: String? = null,
    @JsonProperty("text") val text: String? = null,
    @JsonProperty("sponsoredBy") val sponsoredBy: String? = null,
    @JsonProperty("href") val href: String? = null,
)
