/*
 * One day of tips: its heading title and the tip notifications under it, read by Jackson with
 * unknown fields ignored.
 */
package no.fenrivex.android.notifications.data.remote.model.tips

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

@JsonIgnoreProperties(ignoreUnknown = true)
data class RemoteTipDay(
    @JsonProperty("title") val title: String,
    @JsonProperty("notifications") val notifications: List<RemoteTipNotification> = emptyList(),
)
