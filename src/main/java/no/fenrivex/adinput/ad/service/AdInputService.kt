/*
 * Runs a bound Android service that shows an ad editor's image uploads in notifications. Clients
 * reach it through the inner binder, which records the current editor and gives that editor a
 * reference back to the service. Each editorUpdated call reads the editor's upload count. While
 * the count is positive, the service stays in the foreground with an indeterminate progress
 * notification. At zero it leaves the foreground, and imagesUploading together with currentEditor
 * decide whether a dismissable completion notice is posted.
 */
package no.fenrivex.adinput.ad.service

import android.app.NotificationManager
import android.app.Service
import android.content.Intent
import android.os.Binder
import android.os.IBinder
import androidx.compose.runtime.internal.StabilityInferred
import androidx.core.app.NotificationCompat
import no.fenrivex.adinput.R
import no.fenrivex.adinput.notification.AdInputNotificationBuilder
import no.fenrivex.koinext.getKoinScope
import org.koin.core.component.KoinComponent

@StabilityInferred(parameters = 0)
class AdInputService : Service(), KoinComponent {
    private val binder: IBinder = AdInputServiceBinder()

    private var imagesUploading = false
    private var currentEditor: AdInputEditor? = null

    private fun openNotification(editor: AdInputEditor): NotificationCompat.Builder {
        // Prefers the instance from the current Koin scope and falls back to the global Koin
        // container when there is no scope.
        val notificationBuilder = (getKoinScope()?.get<AdInputNotificationBuilder>() ?: getKoin().get<AdInputNotificationBuilder>())

        return notificationBuilder.getNotificationBuilder(editor.editorParams, NOTIFICATION_BITMAP_UPLOADING)
    }

    override fun onBind(intent: Intent): IBinder = binder

    /**
     * Unbinding asks the service to stop itself, so it does not keep running after the client lets
     * go.
     */
    override fun onUnbind(intent: Intent): Boolean {
        stopSelf()
        return super.onUnbind(intent)
    }

    fun editorUpdated(editor: AdInputEditor) {
        val uploadingImageCount = editor.bitmapUploadCount
        if (uploadingImageCount > 0) {
            val notificationBuilder = openNotification(editor)
            notificationBuilder
                .setOngoing(true)
                .setProgress(100, 0, true)
                .setSmallIcon(android.R.drawable.stat_sys_upload)
                .setContentTitle(getString(R.string.ad_editor_uploading_picture))
                .setNumber(uploadingImageCount)
                .setContentText(resources.getQuantityString(R.plurals.ad_editor_upload_picture_remaining, uploadingImageCount, uploadingImageCount))
            startForeground(NOTIFICATION_BITMAP_UPLOADING, notificationBuilder.build())
            imagesUploading = true
        } else {
            @Suppress("DEPRECATION")
            stopForeground(true)

            // Completion is announced only after dropEditor has cleared the editor and an upload
            // notification was shown earlier.
            if ((currentEditor == null && imagesUploading)) {
                val notificationBuilder = openNotification(editor)
                notificationBuilder.setContentTitle(getString(R.string.ad_editor_images_uploaded))
                notificationBuilder.setAutoCancel(true)
                val notificationManager = applicationContext.getSystemService(NOTIFICATION_SERVICE) as NotificationManager
                // The id is the constant modulo the ad id, so an ad id of 1000 gives 475.
                notificationManager.notify((NOTIFICATION_BITMAPS_UPLOADED % editor.adId).toInt(), notificationBuilder.build())
                imagesUploading = false
            }
        }
    }

    /**
     * START_STICKY asks the system to recreate the service if it is killed after being started.
     */
    override fun onStartCommand(intent: Intent, flags: Int, startId: Int): Int {
        return START_STICKY
    }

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

    companion object {
        /** Identifies a uniq notification.  */
        private const val NOTIFICATION_BITMAPS_UPLOADED = 234798475
        private const val NOTIFICATION_BITMAP_UPLOADING = 234798474
    }
}
