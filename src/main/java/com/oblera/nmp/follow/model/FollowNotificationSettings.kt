package com.oblera.nmp.follow.model

/**
 * The channels on which the user is told about new ads from the users they follow.
 */
data class FollowNotificationSettings(
    val push: Boolean,
    val notificationCenter: Boolean,
    val mail: Boolean,
)
