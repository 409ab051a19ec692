/*
 * Registers a download-complete receiver while composed and unregisters it on dispose. Each valid
 * download id is forwarded to the latest callback.
 */
package no.fenrivex.nmpmessaging.conversation

import android.app.DownloadManager
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.platform.LocalContext
import androidx.core.content.ContextCompat

/**
 * Calls onDownloadCompleted with the download id each time the system download manager finishes a
 * download, for as long as this is in composition.
 */
@Composable
fun DownloadBroadcastReceiver(onDownloadCompleted: (downloadId: Long) -> Unit) {
    val context = LocalContext.current
    // Lets the receiver, registered once per context, call the newest lambda without
    // re-registering.
    val currentOnDownloadCompleted = rememberUpdatedState(onDownloadCompleted)
    // Keyed on context: a new context unregisters the old receiver and registers a fresh one.
    DisposableEffect(context) {
        val receiver = object : BroadcastReceiver() {
            override fun onReceive(context: Context, intent: Intent) {
                // A broadcast without the extra yields -1 and is ignored.
                val downloadId = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1L)
                if (downloadId != -1L) {
                    currentOnDownloadCompleted.value(downloadId)
                }
            }
        }
        // Exported so the broadcast, which is sent from outside the app, can reach it.
        ContextCompat.registerReceiver(
            context,
            receiver,
            IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE),
            ContextCompat.RECEIVER_EXPORTED,
        )
        onDispose { context.unregisterReceiver(receiver) }
    }
}
