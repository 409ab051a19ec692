/*
 * Jackson maps saved-search notifications as one flat list of RemoteSearchNotification, not
 * grouped by day. Unknown fields are ignored.
 */
package no.fenrivex.android.notifications.data.remote.model.searches.chrono

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty
import no.fenrivex.android.notifications.data.remote.model.searches.RemoteSearchNotification

@JsonIgnoreProperties(ignoreUnknown = true)
data class ChronoResponse(
    @JsonProperty("notifications") val notifications: List<RemoteSearchNotification> = emptyList(),
)
