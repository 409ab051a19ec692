package com.talvimex.notificationpermission.ui

import no.fenrivex.android.track.PulseVerticalHelper
import no.fenrivex.android.track.pulse.event.PulseEvent
import no.fenrivex.android.track.pulse.event.PulseIntent

/**
 * Both events are tagged with the messages vertical. Their label and objectIdentifier strings are
 * reported as they stand, so editing them changes the tracked data.
 */
object NotificationPermissionTracking {

    fun trackClickOnNotNowPushNotification(): PulseEvent {
        return PulseEvent.clickObject(
            pulseIntent = PulseIntent.Reject,
            label = "Not now",
            event = PulseEvent.EventObject(
                objectIdentifier = "not_now_button:UA_ev53",
                objectType = "UIElement",
                objectAction = "Button"
            )
        ).withVertical(
            vertical = PulseVerticalHelper.CommonPages.messages
        )
    }

    fun trackClickOnAllowPushNotification(): PulseEvent {
        return PulseEvent.clickObject(
            pulseIntent = PulseIntent.Confirm,
            label = "Allow Push Notifications",
            event = PulseEvent.EventObject(
                objectIdentifier = "allow_push_notifications_button:UA_ev54",
                objectType = "UIElement",
                objectAction = "Button"
            )
        ).withVertical(
            vertical = PulseVerticalHelper.CommonPages.messages
        )
    }
}
