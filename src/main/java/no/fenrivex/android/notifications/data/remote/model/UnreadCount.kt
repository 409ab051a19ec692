package no.fenrivex.android.notifications.data.remote.model

import com.fasterxml.jackson.annotation.JsonProperty

data class UnreadCount(
    @JsonProperty("search_notifications") val searchNotifications: Boolean, // is a bool, not an int
    @JsonProperty("personal_notifications") val tipsNotifications: Int,
)
