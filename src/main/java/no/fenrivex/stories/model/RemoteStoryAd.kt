package no.fenrivex.stories.model

import com.fasterxml.jackson.annotation.JsonProperty

/**
 * The ad behind a story item. company is set for ads from a business; transactable marks an ad
 * that can be bought in the app.
 */
data class RemoteStoryAd(
    @JsonProperty("id") val id: Long = 0L,
    @JsonProperty("location") val location: String? = null,
    @JsonProperty("price") val price: Int = 0,
    @JsonProperty("company") val company: String? = null,
    @JsonProperty("transactable") val transactable: Boolean? = null,
)
