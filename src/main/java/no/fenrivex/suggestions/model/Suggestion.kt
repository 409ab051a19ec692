package no.fenrivex.suggestions.model

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

/**
 * One suggestion section: a heading, its ads, an optional "see more" link and its tracking.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
data class Suggestion(
    @JsonProperty("id") val id: String = "",
    @JsonProperty("heading") val heading: String = "",
    @JsonProperty("items") val items: List<AdItem> = emptyList(),
    @JsonProperty("expandLink") val expandLink: ExpandLinkUi? = null,
    @JsonProperty("tracking") val tracking: TrackingUi? = null,
)
