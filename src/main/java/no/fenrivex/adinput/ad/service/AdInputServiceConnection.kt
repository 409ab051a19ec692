/*
 * Manages one binding to AdInputService and hands editors to it once the binder is available. A
 * takeEditor request is stored as a runnable. It runs at once if the binder is already there, or
 * later from onServiceConnected. delayedShutdown unbinds after a short delay, and a takeEditor
 * call within that window cancels it and reuses the open binding.
 */
package no.fenrivex.adinput.ad.service

import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.ServiceConnection
import android.os.Handler
import android.os.IBinder
import androidx.compose.runtime.internal.StabilityInferred
import no.fenrivex.android.util.crashes.AssertUtils

private const val SHUTDOWN_DELAY_IN_MS = 750L

@StabilityInferred(parameters = 0)
class AdInputServiceConnection : ServiceConnection {
    private val handler = Handler()

    private var takeEditorRunnable: Runnable? = null
    private var binder: AdInputService.AdInputServiceBinder? = null

    private var appContext: Context? = null
    private var connected = false

    fun takeEditor(
        context: Context,
        editor: AdInputEditor,
        onConnected: () -> Unit
    ) = takeEditor(context) {
        binder?.let { binder ->
            binder.takeEditor(editor)
            onConnected()
        }
    }

    private fun takeEditor(
        context: Context,
        runnable: Runnable
    ) {
        val applicationContext = context.applicationContext
        handler.removeCallbacks(shutdownRunnable)

        if (!connected) {
            connected = true
            applicationContext.bindService(Intent(applicationContext, AdInputService::class.java), this, Context.BIND_AUTO_CREATE)
        }
        // Only the latest request is kept, so one still waiting for the connection is replaced.
        takeEditorRunnable = runnable
        executeTakeEditor()

        appContext = applicationContext
    }

    private fun executeTakeEditor() {
        val binder = binder
        if (binder != null) {
            takeEditorRunnable?.run()
            takeEditorRunnable = null
        }
    }

    override fun onServiceConnected(
        componentName: ComponentName,
        service: IBinder
    ) {
        binder = service as AdInputService.AdInputServiceBinder
        executeTakeEditor()
    }

    private val shutdownRunnable: Runnable = Runnable {
        val context = appContext
        if (context != null) {
            try {
                context.unbindService(this@AdInputServiceConnection)
            } catch (ex: IllegalArgumentException) {
                AssertUtils.sendException(ex)
            }
        }
        binder?.dropEditor()
        binder = null
        connected = false
    }

    fun delayedShutdown() {
        handler.removeCallbacks(shutdownRunnable)
        // For example, a takeEditor call 500 ms after this, before the 750 ms pass, removes the
        // pending shutdown and keeps the service bound.
        handler.postDelayed(shutdownRunnable, SHUTDOWN_DELAY_IN_MS)
    }

    override fun onServiceDisconnected(componentName: ComponentName) = Unit
}
