package no.fenrivex.mypage.settings

/**
 * The notification settings screen: the follow channels as last fetched, null until then.
 */
class NotificationSettingsState(
    var followNotificationCenter: Boolean? = null,
    var followPush: Boolean? = null,
    var followEmail: Boolean? = null,
)
