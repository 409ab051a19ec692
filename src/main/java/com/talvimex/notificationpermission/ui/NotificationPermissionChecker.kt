/*
 * Reads the app's notification permission on Android and opens the app's notification settings.
 * getNotificationPermissionStatus combines isGranted and shouldShowRequestPermissionRationale into
 * one NotificationPermissionStatus. The runtime POST_NOTIFICATIONS permission is consulted only on
 * API 33 and later.
 */
package com.talvimex.notificationpermission.ui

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

    fun getNotificationPermissionStatus(context: Context): NotificationPermissionStatus {
        return NotificationPermissionStatus(
            isGranted = isGranted(context),
            shouldShowRequestPermissionRationale = shouldShowRequestPermissionRationale(context)
        )
    }

    fun shouldShowRequestPermissionRationale(context: Context): Boolean {
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            // The context must be an Activity here, because it is cast directly.
            ActivityCompat.shouldShowRequestPermissionRationale(
                /* activity = */ context as Activity,
                /* permission = */ Manifest.permission.POST_NOTIFICATIONS
            )
        } else false
    }

    fun openAppNotificationSettings(context: Context) {
        val settingsIntent = Intent(Settings.ACTION_APP_NOTIFICATION_SETTINGS)
        settingsIntent.putExtra(Settings.EXTRA_APP_PACKAGE, context.packageName)
        context.startActivity(settingsIntent)
    }

    fun isGranted(context: Context): Boolean {
        // Below API 33 there is no runtime notification permission, so this part counts as
        // granted.
        val permission = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            ContextCompat.checkSelfPermission(
                context, Manifest.permission.POST_NOTIFICATIONS
            ) == PackageManager.PERMISSION_GRANTED
        } else true

        val notificationsEnabled =
            NotificationManagerCompat.from(context).areNotificationsEnabled()
        // Both conditions must hold. On API 34 with the permission granted but notifications
        // switched off in settings, the result is false.
        return permission && notificationsEnabled
    }
}
