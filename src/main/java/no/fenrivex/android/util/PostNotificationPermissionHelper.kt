package no.fenrivex.android.util

import androidx.appcompat.app.AppCompatActivity

/**
 * Asks once for the permission to post notifications (Android 13 and later).
 */
interface PostNotificationPermissionHelper {
    fun init()

    fun hasAlreadyRequestedPermission(): Boolean

    /**
     * Shows the system prompt when it is needed. Returns true when the prompt is shown; the
     * result then arrives in the activity's onRequestPermissionsResult under requestCode.
     */
    fun handleNotificationsPermissions(activity: AppCompatActivity, requestCode: Int): Boolean
}
