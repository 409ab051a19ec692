package no.fenrivex.suggestions.model

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

/**
 * The "see more" link of a section: its text, and the search it opens (link and parameters).
 */
@JsonIgnoreProperties(ignoreUnknown = true)
data class ExpandLinkUi(
    @JsonProperty("params") val params: Map<String, List<String>>? = null,
    @JsonProperty("link") val link: String? = null,
    @JsonProperty("text") val text: String = "",
)
