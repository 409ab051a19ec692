/*
 * Jackson-mapped body of a single saved search response, carrying nothing but its list of search
 * notifications.
 */
package no.fenrivex.android.notifications.data.remote.model.searches.savedsearch

import com.fasterxml.jackson.annotation.JsonProperty

import no.fenrivex.android.notifications.data.remote.model.searches.RemoteSearchNotification

class SingleSavedSearchResponse(
    @JsonProperty("notifications") val notifications: List<RemoteSearchNotification>
)
