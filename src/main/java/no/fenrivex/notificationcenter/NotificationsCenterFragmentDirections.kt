/*
 * Builds the navigation action to the notification detail screen by passing the three ids
 * unchanged to the notification center graph's directions.
 */
package no.fenrivex.notificationcenter

import androidx.compose.runtime.internal.StabilityInferred
import androidx.navigation.NavDirections

import com.oblera.nmp.NotificationCenterGraphDirections

@StabilityInferred(parameters = 1)
class NotificationsCenterFragmentDirections private constructor() {
    companion object {

        /**
         * Arguments keep their order: first item, search and last viewed id.
         */
        fun toNotificationDetailFragment(
            firstItemId: Long,
            searchId: Long,
            lastViewedId: Long,
        ): NavDirections = NotificationCenterGraphDirections.toNotificationDetailFragment(
            firstItemId,
            searchId,
            lastViewedId
        )
    }
}
