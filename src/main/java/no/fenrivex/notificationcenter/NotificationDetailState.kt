/*
 * Holds the search id, the starting ids and the paging cursor for the detail presenter. A
 * lastItemId of -1 stops further paging.
 */
package no.fenrivex.notificationcenter

import android.os.Parcelable
import com.fasterxml.jackson.annotation.JsonProperty

data class NotificationDetailState(
    @field:JsonProperty val searchId: Long,
    @field:JsonProperty val firstItemId: Long,
    @field:JsonProperty val lastViewedId: Long,
    @field:JsonProperty var lastItemId: Long = -1L,
    var scrollState: Parcelable? = null
)
