package com.oblera.nmp.companyprofile.model

import com.fasterxml.jackson.annotation.JsonProperty
import com.oblera.nmp.companyprofile.Article

/**
 * The company's articles shown on an item page, with its colours and the articles' button.
 */
data class ContentModel(
    @field:JsonProperty("adId")
    val adId: Long = -1,
    @field:JsonProperty("logoUrl")
    val logoUrl: String = "",
    @field:JsonProperty("textColor")
    val textColor: String = "",
    @field:JsonProperty("backgroundColor")
    val backgroundColor: String = "",
    @field:JsonProperty("logoBackgroundColor")
    val logoBackgroundColor: String = "",
    @field:JsonProperty("articles")
    val articles: List<Article> = emptyList(),
    @field:JsonProperty("ctaButton")
    val ctaButton: ButtonModel = ButtonModel(),
)
