/*
 * Holds the two permission flags that NotificationPermissionChecker reports.
 */
package com.talvimex.notificationpermission.ui

data class NotificationPermissionStatus(
    val isGranted: Boolean,
    val shouldShowRequestPermissionRationale: Boolean,
)
