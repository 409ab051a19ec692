/*
 * JSON body of the stories list endpoint.
 */
package no.fenrivex.stories.model

import com.fasterxml.jackson.annotation.JsonProperty

data class StoriesResponse(
    @JsonProperty("stories") val stories: List<RemoteStory> = emptyList(),
)
