/*
 * Implements the notification prompt over NotificationPermissionStorage. Both init on Android 12
 * and older and every call of handleNotificationsPermissions set the requested flag, whether or
 * not a prompt is shown. hasAlreadyRequestedPermission therefore only reads false on Android 13 or
 * later before the first handle call.
 */
package no.fenrivex.android.util

import android.Manifest
import android.content.pm.PackageManager
import android.os.Build

import androidx.appcompat.app.AppCompatActivity
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat

class PostNotificationPermissionHelperImpl(
    private val storage: NotificationPermissionStorage,
) : PostNotificationPermissionHelper {

    /**
     * Before Android 13 notifications need no runtime permission, so there is nothing to ask.
     */
    override fun init() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) {
            storage.setRequestedPermission()
        }
    }

    override fun hasAlreadyRequestedPermission(): Boolean = storage.hasRequestedPermission()

    override fun handleNotificationsPermissions(activity: AppCompatActivity, requestCode: Int): Boolean {
        // Example: on Android 12, or on 13 with the permission already granted, the flag is stored
        // and false is returned without a prompt.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU ||
            ContextCompat.checkSelfPermission(activity, Manifest.permission.POST_NOTIFICATIONS) ==
            PackageManager.PERMISSION_GRANTED
        ) {
            storage.setRequestedPermission()
            return false
        }
        // Stored before the prompt, so the flag stays set even if the user leaves without
        // answering.
        storage.setRequestedPermission()
        ActivityCompat.requestPermissions(activity, arrayOf(Manifest.permission.POST_NOTIFICATIONS), requestCode)
        return true
    }
}
