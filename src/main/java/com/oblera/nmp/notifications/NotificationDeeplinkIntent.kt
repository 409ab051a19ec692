package com.oblera.nmp.notifications

import android.content.Intent

import com.oblera.nmp.deeplinks.NOTIFICATION_DEEPLINK
import com.oblera.nmp.deeplinks.getNotificationHistory

import no.fenrivex.android.navigation.NavigationHistory
import no.fenrivex.android.navigation.NotificationDeeplink

/**
 * If intent was built from a notification (see Navigator.addDeeplinkToIntent), hands the history
 * of the notification's deep link to showHistory.
 */
fun checkIntentForNotificationDeeplink(intent: Intent?, showHistory: (NavigationHistory) -> Unit) {
    @Suppress("DEPRECATION")
    val deeplink = intent?.getParcelableExtra<NotificationDeeplink>(NOTIFICATION_DEEPLINK) ?: return
    showHistory(getNotificationHistory(deeplink))
}
