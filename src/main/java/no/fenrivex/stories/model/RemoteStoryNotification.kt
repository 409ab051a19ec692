package no.fenrivex.stories.model

import com.fasterxml.jackson.annotation.JsonProperty

/**
 * A new hit of a saved search: the ad, its image and text, when it came (an ISO instant) and
 * whether the user has seen it.
 */
data class RemoteStoryNotification(
    @JsonProperty("id") val id: Long = 0L,
    @JsonProperty("image") val image: String? = null,
    @JsonProperty("content") val content: String? = null,
    @JsonProperty("timestamp") val timestamp: String = "",
    @JsonProperty("read") val read: Boolean = false,
    @JsonProperty("ad") val ad: RemoteStoryAd = RemoteStoryAd(),
)
