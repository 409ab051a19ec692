/*
 * Carries a content section's articles, color strings and call-to-action button for Jackson;
 * articles and ctaButton have no defaults, so both must be supplied.
 */
package com.oblera.nmp.companyprofile

import com.fasterxml.jackson.annotation.JsonProperty

data class ContentModule(
    @JsonProperty("articles")
    val articles: List<Article>,
    @JsonProperty("backgroundColor")
    val backgroundColor: String = "",
    @JsonProperty("textColor")
    val textColor: String = "",
    @JsonProperty("logoBackgroundColor")
    val logoBackgroundColor: String = "",
    @JsonProperty("ctaButton")
    val ctaButton: Button,
) {
}
