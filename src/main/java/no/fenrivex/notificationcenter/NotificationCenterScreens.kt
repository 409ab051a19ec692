/*
 * Navigation destinations for the notification center: the list, and a detail view keyed by three
 * ids.
 */
package no.fenrivex.notificationcenter

import no.fenrivex.android.navigation.NavigationDestination

sealed interface NotificationCenterScreens : NavigationDestination {

  object NotificationsCenter : NotificationCenterScreens

  data class NotificationDetail(
    val searchId: Long,
    val firstItemId: Long,
    val lastViewedId: Long
  ) : NotificationCenterScreens
}
