package no.fenrivex.notificationcenter

import android.os.Parcelable
import com.fasterxml.jackson.annotation.JsonIgnore
import com.fasterxml.jackson.annotation.JsonProperty
import no.fenrivex.android.notifications.data.model.view.Notification

/**
 * The loaded lists are kept only while the screen lives; after a restore they are fetched again.
 */
data class NotificationsCenterState(
    @field:JsonProperty var userId: Long? = null,
    @field:JsonProperty var currentTabPosition: Int = 0,
    @field:JsonIgnore var searchItems: List<Notification> = listOf(),
    @field:JsonIgnore var tipItems: List<Notification> = listOf(),
    @field:JsonIgnore var scrollState: Parcelable? = null,
)
