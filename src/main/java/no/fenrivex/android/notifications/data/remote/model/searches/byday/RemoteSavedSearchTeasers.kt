package no.fenrivex.android.notifications.data.remote.model.searches.byday

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

/**
 * The newest notifications of one saved search on a day; notificationsCount counts them all.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
data class RemoteSavedSearchTeasers(
    @JsonProperty("id") val id: Long,
    @JsonProperty("name") val name: String,
    @JsonProperty("type") val type: String,
    @JsonProperty("notificationsCount") val notificationsCount: Int,
    @JsonProperty("teasers") val teasers: List<RemoteSearchTeaser> = emptyList(),
)
