/*
 * JSON model of a saved search: its id and display name.
 */
package no.fenrivex.stories.model

import com.fasterxml.jackson.annotation.JsonProperty

data class RemoteStorySavedSearch(
    @JsonProperty("id") val id: Long = 0L,
    @JsonProperty("name") val name: String = "",
)
