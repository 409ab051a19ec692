/*
 * Supplies the fixed table that maps each handled push NotificationType to the object that
 * processes it. Because this is a Kotlin object, its four handlers are created once, on first
 * access, and shared after that.
 */
package no.fenrivex.android.injection

import com.oblera.nmp.savedsearches.SavedSearchNotification
import no.fenrivex.android.notifications.push.NotificationType
import no.fenrivex.android.notifications.push.notificationtypes.FinnNotification
import no.fenrivex.android.notifications.push.notificationtypes.GenericNotification
import no.fenrivex.android.notifications.push.notificationtypes.NotificationTypesProvider
import no.fenrivex.android.notifications.push.notificationtypes.Payload
import no.fenrivex.messaging.finnbox.FinnboxNotification
import no.fenrivex.notificationcenter.PriceChangedNotification

object FinnNotificationTypeProvider : NotificationTypesProvider {
    /**
     * Each NotificationType appears once. A type absent from this map has no handler here, and a
     * HashMap keeps no iteration order.
     */
    override val notificationTypes = hashMapOf<NotificationType, FinnNotification<out Payload>>(
        NotificationType.GENERIC to GenericNotification(),
        NotificationType.FINNBOX to FinnboxNotification(),
        NotificationType.PRICECHANGED to PriceChangedNotification(),
        NotificationType.SAVEDSEARCH to SavedSearchNotification(),
    )
}
