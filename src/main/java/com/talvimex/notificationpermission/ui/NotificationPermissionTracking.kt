/*
 * Builds and returns Pulse click events for the two buttons of the notification-permission sheet.
 * Both events share the UIElement button type and the messages vertical. They differ only in name,
 * id and intent.
 */
package com.talvimex.notificationpermission.ui

import no.fenrivex.android.track.PulseVerticalHelper
import no.fenrivex.android.track.pulse.event.PulseEvent
import no.fenrivex.android.track.pulse.event.PulseIntent

object NotificationPermissionTracking {

    fun trackClickOnNotNowPushNotification(): PulseEvent {
        return PulseEvent.clickObject(
            intent = PulseIntent.Reject,
            name = "Not now",
            eventObject = PulseEvent.EventObject(
                id = "not_now_button:UA_ev53",
                type = "UIElement",
                elementType = "Button"
            )
        ).withVertical(
            vertical = PulseVerticalHelper.CommonPages.messages
        )
    }

    /**
     * Uses the Confirm intent, where the not-now event uses Reject.
     */
    fun trackClickOnAllowPushNotification(): PulseEvent {
        return PulseEvent.clickObject(
            intent = PulseIntent.Confirm,
            name = "Allow Push Notifications",
            eventObject = PulseEvent.EventObject(
                id = "allow_push_notifications_button:UA_ev54",
                type = "UIElement",
                elementType = "Button"
            )
        ).withVertical(
            vertical = PulseVerticalHelper.CommonPages.messages
        )
    }
}
