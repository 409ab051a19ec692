package com.oblera.nmp.foundation.adinput.ad.service

import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.ServiceConnection
import android.os.Handler
import android.os.IBinder
import no.fenrivex.android.util.crashes.AssertUtils

/**
 * Represents a connection to the AdInput [AdInputService]
 *
 * AdInput [Activity]s can use this connection to hand an [AdInputEditor] to the AdInput service.
 *
 * Once an AdInputServiceConnection is created it can be reused throughout the AdInput / AdPost flow.
 */
class AdInputServiceConnection : ServiceConnection {

    /**
     * Handler() binds to the Looper of the thread that builds this object, so shutdownRunnable
     * runs on that same thread.
     */
    private val handler = Handler()
    private var binder: AdInputService.AdInputServiceBinder? = null
    private var connected = false
    private var takeEditorRunnable: Runnable? = null
    private var appContext: Context? = null

    private val shutdownRunnable = Runnable {
        // An unbind failure is reported and swallowed, so the editor is still dropped and the flag
        // reset below.
        try {
            appContext?.unbindService(this)
        } catch (e: IllegalArgumentException) {
            // Thrown when the service is not bound (any more)
            AssertUtils.send(e)
        }
        binder?.dropEditor()
        binder = null
        // Cleared so the next takeEditor() binds again.
        connected = false
    }

    /**
     * Hands [editor] to the [AdInputService]
     *
     * Binds to the service if not yet connected. Once the service is connected, [editor] is passed to it and
     * [onConnected] is called.
     *
     * @param context Some kind of Activity context
     * @param editor The editor to hand to the service
     * @param onConnected Function to run when the [AdInputService] is connected and has taken the editor
     */
    fun takeEditor(context: Context, editor: AdInputEditor, onConnected: () -> Unit) {
        takeEditor(context, Runnable {
            // Only runs from executeTakeEditor(), which has already checked that binder is set.
            binder?.let {
                it.takeEditor(editor)
                onConnected()
            }
        })
    }

    private fun takeEditor(context: Context, runnable: Runnable) {
        val applicationContext = context.applicationContext

        // Keeps the current binding alive when a step follows delayedShutdown() within 750 ms.
        handler.removeCallbacks(shutdownRunnable)

        if (!connected) {
            // Set when binding is requested, before onServiceConnected arrives, so repeated calls
            // do not bind twice.
            connected = true
            // Started as well as bound: only a started service may go to the foreground with its upload notification.
            context.startService(Intent(applicationContext, AdInputService::class.java))
            applicationContext.bindService(Intent(applicationContext, AdInputService::class.java), this, Context.BIND_AUTO_CREATE)
        }

        // Only the latest request is kept. A second call before the service connects replaces the
        // first editor.
        takeEditorRunnable = runnable
        // Runs at once if already bound, otherwise onServiceConnected runs it.
        executeTakeEditor()
        // Kept for unbinding in shutdownRunnable.
        appContext = applicationContext
    }

    private fun executeTakeEditor() {
        if (binder != null && takeEditorRunnable != null) {
            takeEditorRunnable?.run()
            // Cleared after running, so each request hands its editor over only once.
            takeEditorRunnable = null
        }
    }

    override fun onServiceConnected(componentName: ComponentName, service: IBinder) {
        // Assumes the service returns its own binder type. Any other IBinder throws
        // ClassCastException.
        this.binder = (service as AdInputService.AdInputServiceBinder)
        executeTakeEditor()
    }

    override fun onServiceDisconnected(componentName: ComponentName) {}

    /**
     * Starts a delayed shutdown of the [AdInputService] connection
     *
     * After 750ms the service is unbound and the editor is dropped. Calling takeEditor() before then cancels the
     * shutdown, so the same connection and editor can be kept across consecutive steps.
     */
    fun delayedShutdown() {
        handler.removeCallbacks(shutdownRunnable)
        // The removal above makes repeated calls restart the 750 ms timer instead of queuing two
        // shutdowns.
        handler.postDelayed(shutdownRunnable, 750)
    }
}
