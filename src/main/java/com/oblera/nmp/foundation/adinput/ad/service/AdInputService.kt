/*
 * Bound Android service that keeps an upload notification in step with the editor handed over
 * through its binder. takeEditor stores the editor and gives it a back-reference to this service;
 * editorUpdated then reads the editor's remaining upload count. While uploads remain, the service
 * shows an ongoing notification and moves to the foreground; once none remain, it leaves the
 * foreground and, if the editor was dropped, posts a separate completion notification. Unbinding
 * stops the service.
 */
package com.oblera.nmp.foundation.adinput.ad.service

import android.app.NotificationManager
import android.app.Service
import android.content.Intent
import android.content.pm.ServiceInfo
import android.os.Binder
import android.os.Build
import android.os.IBinder
import androidx.core.app.NotificationCompat
import com.oblera.nmp.foundation.adinput.R
import com.oblera.nmp.foundation.adinput.notification.AdInputNotificationBuilder
import no.fenrivex.koinext.getKoinScope
import org.koin.core.component.KoinComponent
import org.koin.mp.KoinPlatformTools

class AdInputService: Service(), KoinComponent {

    companion object {
        private const val NOTIFICATION_ID = 234798474
    }

    private val binder: IBinder = AdInputServiceBinder()
    private var currentEditor: AdInputEditor? = null
    /**
     * Set while a progress notification has been shown, so a completion notice is posted only once
     * after real uploads.
     */
    private var imagesUploading = false
    /**
     * True between onStartCommand and onDestroy; on Android 14 and later it gates foreground
     * promotion.
     */
    private var isServiceStarted: Boolean = false

    inner class AdInputServiceBinder : Binder() {

        val service: AdInputService
            get() = this@AdInputService

        fun takeEditor(editor: AdInputEditor) {
            currentEditor = editor
            editor.service = service
        }

        fun dropEditor() {
            currentEditor = null
        }
    }

    /**
     * Resolves the notification builder from this component's Koin scope, falling back to the root
     * scope when there is none.
     */
    private fun openNotification(editor: AdInputEditor): NotificationCompat.Builder {
        val builder: AdInputNotificationBuilder =
            this.getKoinScope()?.get()
                ?: KoinPlatformTools.defaultContext().get().scopeRegistry.rootScope.get()
        return builder.getNotificationBuilder(editor.editorParams,
            NOTIFICATION_ID
        )
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        isServiceStarted = true
        return START_STICKY
    }



    override fun onDestroy() {
        super.onDestroy()
        isServiceStarted = false
    }

    override fun onBind(intent: Intent): IBinder {
        return binder
    }

    override fun onUnbind(intent: Intent): Boolean {
        stopSelf() // Service should stop when unbindService is called
        return super.onUnbind(intent)
    }

    /**
     * With uploads remaining, shows an indeterminate progress notification whose number is the
     * remaining count. Otherwise it leaves the foreground, and the completion notice appears only
     * if the editor has already been dropped.
     */
    fun editorUpdated(editor: AdInputEditor) {
        @Suppress("BlockingMethodInNonBlockingContext")
        val pictureUploadsRemaining = editor.bitmapUploadCount
        if (pictureUploadsRemaining > 0) {
            openNotification(editor).apply {
                setOngoing(true)
                setProgress(100, 0, true)
                setSmallIcon(android.R.drawable.stat_sys_upload)
                setContentTitle(getString(R.string.ad_editor_uploading_picture))
                setNumber(pictureUploadsRemaining)
                setContentText(
                    resources.getQuantityString(
                        R.plurals.ad_editor_upload_picture_remaining,
                        pictureUploadsRemaining, pictureUploadsRemaining
                    )
                )
            }.also { notification ->
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
                    // Only promote to foreground once the service has been started
                    if (isServiceStarted) {
                        startForeground(NOTIFICATION_ID, notification.build(), ServiceInfo.FOREGROUND_SERVICE_TYPE_SHORT_SERVICE)
                    }
                } else {
                    startForeground(NOTIFICATION_ID, notification.build())
                }
            }

            imagesUploading = true
        } else {
            stopForeground(true)
            if ((currentEditor == null) && imagesUploading) {
                val completedNotification = openNotification(editor)
                completedNotification.setContentTitle(getString(R.string.ad_editor_images_uploaded))
                completedNotification.setAutoCancel(true)
                val notificationManager =
                    applicationContext.getSystemService(NOTIFICATION_SERVICE) as NotificationManager
                notificationManager.notify(
                    ((NOTIFICATION_ID + 1) % (editor.adId)).toInt(),
                    completedNotification.build()
                )
                imagesUploading = false
            }
        }
    }
}
