package com.oblera.pulse.android.unicorn.domain.usecase

/** Shows how many recorded events were sent, invalid or failed. */
interface NotificationUpdaterProvider {
    fun updateNotificationCounters(sent: Int, invalid: Int, failed: Int)
}
