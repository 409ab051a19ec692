package com.oblera.nmp.foundation.adinput.confirmation

import com.fasterxml.jackson.annotation.JsonProperty

/**
 * Carries confirmation screen content read from JSON, with hyphenated keys mapped to camel-case
 * fields. Only title is non-nullable.
 */
data class AdConfirmationResponse(
    @field:JsonProperty("image-url")
    val imageUrl: String?,
    @field:JsonProperty("title")
    val title: String,
    @field:JsonProperty("body")
    val body: String?,
    @field:JsonProperty("summary")
    val summary: AdConfirmationSummaryModel?
)
