/*
 * Holds the result of one check: the grant state and whether to show a rationale.
 */
package no.fenrivex.android.notifications.ui.permission

data class NotificationPermissionStatus(
    val isGranted: Boolean,
    val shouldShowRequestPermissionRationale: Boolean
)
