/*
 * Reads whether the app may post notifications and can open the system notification settings page
 * for the app. getNotificationPermissionStatus combines two private checks into a
 * NotificationPermissionStatus. Both checks apply the POST_NOTIFICATIONS runtime permission only
 * on API 33 (TIRAMISU) and above.
 */
package no.fenrivex.android.notifications.ui.permission

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Build
import android.provider.Settings
import androidx.core.app.ActivityCompat
import androidx.core.app.NotificationManagerCompat
import androidx.core.content.ContextCompat

object NotificationPermissionChecker {

    /**
     * EXTRA_APP_PACKAGE carries this app's package name, so the settings screen opens on this
     * app's page.
     */
    fun openAppNotificationSettings(context: Context) {
        val intent = Intent(Settings.ACTION_APP_NOTIFICATION_SETTINGS)
        intent.putExtra(Settings.EXTRA_APP_PACKAGE, context.packageName)
        context.startActivity(intent)
    }

    fun getNotificationPermissionStatus(context: Context): NotificationPermissionStatus {
        return NotificationPermissionStatus(
            isGranted = isGranted(context),
            shouldShowRequestPermissionRationale = shouldShowRequestPermissionRationale(context)
        )
    }

    @Suppress("MagicNumber") // Build.VERSION_CODES.TIRAMISU need check for [Manifest.permission.POST_NOTIFICATIONS]
    private fun shouldShowRequestPermissionRationale(context: Context): Boolean {
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            ActivityCompat.shouldShowRequestPermissionRationale(
                context as Activity,
                Manifest.permission.POST_NOTIFICATIONS
            )
        } else {
            false
        }
    }

    @Suppress("MagicNumber") // Build.VERSION_CODES.TIRAMISU need check for [Manifest.permission.POST_NOTIFICATIONS]
    private fun isGranted(context: Context): Boolean {
        // On API 32 this is always false, so only the app-level switch decides the result. On API
        // 33 it is true whenever POST_NOTIFICATIONS is denied.
        val systemPermissionNotGranted = Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU &&
            ContextCompat.checkSelfPermission(
                context,
                Manifest.permission.POST_NOTIFICATIONS
            ) != PackageManager.PERMISSION_GRANTED
        // This catches notifications that were turned off in settings while the runtime permission
        // is still granted. In that case isGranted returns false.
        val notificationsDisabled = !NotificationManagerCompat.from(context).areNotificationsEnabled()
        return !systemPermissionNotGranted && !notificationsDisabled
    }
}
