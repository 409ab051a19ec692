package com.oblera.nmp.deeplinks

import com.oblera.nmp.foundation.adinput.entrypoints.navigation.AdInputScreens
import no.fenrivex.android.navigation.GlobalScreens
import no.fenrivex.android.navigation.NavigationHistory
import no.fenrivex.android.navigation.NotificationDeeplink
import no.fenrivex.android.navigation.finnflow.TabKey
import no.fenrivex.messaging.ui.navigation.MessagingScreens
import no.fenrivex.notificationcenter.NotificationCenterScreens

const val NOTIFICATION_DEEPLINK = "NOTIFICATION_DEEPLINK"

/**
 * Converts notification deeplinks into navigation history for the macro app.
 */
fun getNotificationHistory(notificationDeeplink: NotificationDeeplink): NavigationHistory {
    // The `when` has no else branch and its result is returned, so it must cover every
    // NotificationDeeplink subtype. Adding a subtype without a branch here will not compile.
    return when (notificationDeeplink) {
        is NotificationDeeplink.Ad -> createPriceChangedHistory(notificationDeeplink)
        is NotificationDeeplink.Notifications -> createNotificationsHistory()
        is NotificationDeeplink.Messaging -> createMessagingHistory(notificationDeeplink)
        is NotificationDeeplink.MessagingList -> createMessagingListHistory()
        is NotificationDeeplink.AdInputEditor -> createAdInputEditorHistory(notificationDeeplink)
    }
}

/**
 * Notifications center sits below the object page, so back from the ad returns to the
 * notifications list. Both screens live in the Notifications tab.
 */
fun createPriceChangedHistory(notificationDeeplink: NotificationDeeplink.Ad) = NavigationHistory(
    screens = listOf(
        NotificationCenterScreens.NotificationsCenter,
        GlobalScreens.ObjectPage(
            notificationDeeplink.id,
            notificationDeeplink.params
        ),
    ),
    tabKey = TabKey.NOTIFICATIONS,
)

fun createNotificationsHistory(): NavigationHistory {
    val tabKey = TabKey.NOTIFICATIONS
    val path = listOf(
        NotificationCenterScreens.NotificationsCenter
    )
    return NavigationHistory(tabKey = tabKey, screens = path)
}

/**
 * Creates NavigationHistory for messaging deeplink (specific conversation).
 *
 * The inbox is placed before the conversation so pressing back from the
 * Conversation screen goes to the inbox.
 */
fun createMessagingHistory(notificationDeeplink: NotificationDeeplink.Messaging): NavigationHistory {
    val tabKey = TabKey.MESSAGES
    val path = listOf(
        MessagingScreens.Inbox,
        MessagingScreens.Conversation(notificationDeeplink.id),
    )
    return NavigationHistory(tabKey = tabKey, screens = path)
}

/**
 * Creates NavigationHistory for messaging list deeplink (inbox only).
 */
fun createMessagingListHistory(): NavigationHistory {
    val tabKey = TabKey.MESSAGES
    val path = listOf(
        MessagingScreens.Inbox
    )
    return NavigationHistory(tabKey = tabKey, screens = path)
}

/**
 * Creates NavigationHistory for Ad Input editor deeplink.
 *
 * Flow: New ad tab → New Ads → My Ads → Ad Input Editor
 */
fun createAdInputEditorHistory(
    notificationDeeplink: NotificationDeeplink.AdInputEditor
): NavigationHistory {
    // Order sets the back stack. Back from the editor goes to MyAds, then to NewAds, all inside
    // the new-ad tab.
    return NavigationHistory(
        tabKey = TabKey.NEWAD,
        screens = listOf(
            AdInputScreens.NewAds(),
            AdInputScreens.MyAds,
            AdInputScreens.AdInputEditor(notificationDeeplink.editorParams)
        )
    )
}
