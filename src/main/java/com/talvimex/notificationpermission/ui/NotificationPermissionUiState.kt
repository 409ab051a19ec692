package com.talvimex.notificationpermission.ui

/**
 * One state per prompt phase. Hidden overrides the others once a dismissal is stored, and when
 * permission was granted unprompted.
 */
sealed class NotificationPermissionUiState {

    /** The user is in a state where the UI needs to prompt the user and request permission. */
    data object PromptNeeded : NotificationPermissionUiState()

    /** The user has granted notification permission or has already granted it. */
    data object Granted : NotificationPermissionUiState()

    /** The user has denied notification permission or has already denied it. */
    data object Denied : NotificationPermissionUiState()

    /** The permission prompt should not be shown. */
    data object Hidden : NotificationPermissionUiState()
}
