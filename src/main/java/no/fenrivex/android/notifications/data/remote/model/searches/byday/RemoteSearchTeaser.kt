/*
 * Jackson-mapped shape of one teaser in a by-day search response, holding its id, text, image,
 * link, tracking key, read flag and attached ad.
 */
package no.fenrivex.android.notifications.data.remote.model.searches.byday

import com.fasterxml.jackson.annotation.JsonProperty

import no.fenrivex.android.notifications.data.remote.model.common.NotificationAd

/**
 * The timestamp stays a raw string, and only content and image are nullable.
 */
data class RemoteSearchTeaser(
    @JsonProperty("id") val id: Long,
    @JsonProperty("timestamp") val timestamp: String,
    @JsonProperty("content") val content: String?,
    @JsonProperty("image") val image: String?,
    @JsonProperty("targetUrl") val targetUrl: String,
    @JsonProperty("trackingId") val trackingId: String,
    @JsonProperty("read") val read: Boolean,
    @JsonProperty("ad") val ad: NotificationAd,
)
