/*
 * Jackson model for one saved-search notification, holding the advert it points to and the saved
 * search that produced it.
 */
package no.fenrivex.android.notifications.data.remote.model.searches

import com.fasterxml.jackson.annotation.JsonProperty
import no.fenrivex.android.notifications.data.remote.model.common.NotificationAd

/**
 * Only content and image may be null. Every other property is declared non-null.
 */
data class RemoteSearchNotification(
    @JsonProperty("id")
    val id: Long,
    @JsonProperty("timestamp")
    val timestamp: String,
    @JsonProperty("content")
    val content: String?,
    @JsonProperty("image")
    val image: String?,
    @JsonProperty("targetUrl")
    val targetUrl: String,
    @JsonProperty("trackingId")
    val trackingId: String,
    @JsonProperty("read")
    val read: Boolean,
    @JsonProperty("ad")
    val ad: NotificationAd,
    @JsonProperty("savedSearch")
    val savedSearch: SavedSearch
) {
    /**
     * The search type stays a raw string and is not mapped to an enum.
     */
    data class SavedSearch(
        @JsonProperty("id")
        val id: Long,
        @JsonProperty("name")
        val name: String,
        @JsonProperty("type")
        val type: String
    )
}
