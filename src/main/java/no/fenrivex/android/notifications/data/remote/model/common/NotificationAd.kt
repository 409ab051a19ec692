package no.fenrivex.android.notifications.data.remote.model.common

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

/**
 * The ad a notification is about. label is the ribbon text for a disposed or inactive ad.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
data class NotificationAd(
    @JsonProperty("id") val id: Long,
    @JsonProperty("price") val price: Long? = null,
    @JsonProperty("location") val location: String? = null,
    @JsonProperty("company") val company: String? = null,
    @JsonProperty("state") val state: AdState = AdState.ACTIVE,
    @JsonProperty("label") val label: String? = null,
)
