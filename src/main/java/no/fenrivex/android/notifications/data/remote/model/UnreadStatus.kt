/*
 * Jackson-mapped flags for whether search and personal notifications are present. Unknown fields
 * are ignored, and each flag defaults to false.
 */
package no.fenrivex.android.notifications.data.remote.model

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

@JsonIgnoreProperties(ignoreUnknown = true)
data class UnreadStatus(
    @JsonProperty("hasSearchNotifications") val hasSearchNotifications: Boolean = false,
    @JsonProperty("hasPersonalNotifications") val hasPersonalNotifications: Boolean = false,
)
