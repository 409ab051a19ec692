/*
 * Turns an intent whose URI path is exactly /notifications into a history that opens the
 * notification center on the notifications tab. Any other intent yields null.
 */
package com.oblera.nmp.deeplinks

import android.content.Intent
import android.net.Uri
import no.fenrivex.android.navigation.NavigationHistory
import no.fenrivex.android.navigation.finnflow.TabKey
import no.fenrivex.notificationcenter.NotificationCenterScreens

class NotificationsIntentHandler : IntentHandler {
    override fun createHistory(intent: Intent): NavigationHistory? {
        val uri: Uri? = intent.data
        // A missing URI or path gives null, which never equals the literal, so those intents fall
        // through to null.
        if (uri?.path == "/notifications"){
            return NavigationHistory(
                tabKey = TabKey.NOTIFICATIONS,
                screens = listOf(
                    NotificationCenterScreens.NotificationsCenter,
                )
            )
        }
        return null
    }
}
