package com.oblera.nmp.growth.data

import com.fasterxml.jackson.annotation.JsonProperty

/**
 * Shown instead of a section's content when it has none.
 */
data class EmptyState(
    @JsonProperty("title") val title: String?,
    @JsonProperty("text") val text: String?,
    @JsonProperty("action") val action: Action? = null,
)
