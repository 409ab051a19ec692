package no.fenrivex.stories.model

import com.fasterxml.jackson.annotation.JsonProperty

/**
 * One saved search with its newest notification, as the stories overview lists it.
 */
data class RemoteStory(
    @JsonProperty("savedSearch") val savedSearch: RemoteStorySavedSearch = RemoteStorySavedSearch(),
    @JsonProperty("notification") val notification: RemoteStoryNotification = RemoteStoryNotification(),
)
