package no.fenrivex.suggestions.model

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

/**
 * A suggested ad. price is display text; labels and extras are short texts shown with the ad.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
data class AdItem(
    @JsonProperty("id") val id: Long = 0L,
    @JsonProperty("locationLabel") val locationLabel: String? = null,
    @JsonProperty("heading") val heading: String? = null,
    @JsonProperty("imageUrl") val imageUrl: String? = null,
    @JsonProperty("price") val price: String? = null,
    @JsonProperty("labels") val labels: List<String> = emptyList(),
    @JsonProperty("extras") val extras: List<String> = emptyList(),
    @JsonProperty("tracking") val tracking: TrackingUi? = null,
)
