/*
 * Keeps two flags in a private SharedPreferences file. Each reads false until its setter stores
 * true, and this class never sets either back to false.
 */
package no.fenrivex.android.util

import android.content.Context
import android.content.SharedPreferences

/**
 * Remembers whether the notification permission was asked for, and whether the user dismissed
 * the in-app prompt for it.
 */
class NotificationPermissionStorage(context: Context) {
    private val preferences: SharedPreferences =
        context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE)

    fun hasRequestedPermission(): Boolean = preferences.getBoolean(KEY_REQUESTED, false)

    fun setRequestedPermission() {
        // apply() writes to disk asynchronously; later reads through the same preferences see true
        // at once.
        preferences.edit().putBoolean(KEY_REQUESTED, true).apply()
    }

    fun isRequestedPermissionDismissed(): Boolean = preferences.getBoolean(KEY_DISMISSED, false)

    fun setRequestedPermissionDismissed() {
        preferences.edit().putBoolean(KEY_DISMISSED, true).apply()
    }

    private companion object {
        const val PREFERENCES_NAME = "notification_permission"
        const val KEY_REQUESTED = "requested_permission"
        const val KEY_DISMISSED = "requested_permission_dismissed"
    }
}
