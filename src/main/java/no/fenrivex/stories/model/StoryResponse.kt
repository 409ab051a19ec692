package no.fenrivex.stories.model

import com.fasterxml.jackson.annotation.JsonProperty

/**
 * The notifications of one saved search, oldest first.
 */
data class StoryResponse(
    @JsonProperty("notifications") val notifications: List<RemoteStoryNotification> = emptyList(),
)
