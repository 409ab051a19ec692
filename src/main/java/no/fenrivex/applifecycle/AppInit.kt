package no.fenrivex.applifecycle

import android.app.Application
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter

import androidx.localbroadcastmanager.content.LocalBroadcastManager

object AppInit {

    private var initalizationAlreadyComplete = false

    private const val ACTION_APP_INIT = "no.fenrivex.android.initialize"

    /**
     * Runs [onAppInit] right away if initialization has already completed, otherwise listens for the
     * broadcast sent by AppInit.sendInitBroadcast(Context) and runs it once.
     */
    @JvmStatic
    fun onAppInit(context: Context, onAppInit: (Context) -> Unit) {

        if (initalizationAlreadyComplete) {
            onAppInit(context)
        } else {
            // The application context outlives any Activity, so a receiver registered here is not
            // tied to the caller's lifecycle.
            val appContext = (context as? Application) ?: context.applicationContext

            val hej = object : BroadcastReceiver() {
                override fun onReceive(context: Context, intent: Intent) {

                    onAppInit(context)

                    // Unregistering on the first delivery means each callback runs at most once,
                    // even if the broadcast is sent again.
                    LocalBroadcastManager.getInstance(appContext).unregisterReceiver(this)
                }
            }

            LocalBroadcastManager.getInstance(appContext)
                .registerReceiver(hej, IntentFilter(ACTION_APP_INIT))
        }
    }

    /**
     * Marks initialization as complete and synchronously notifies the listeners registered
     * through onAppInit(Context, Function).
     */
    @JvmStatic
    fun sendInitBroadcast(context: Context) {
        // The flag is set before broadcasting, so callers arriving after this point run
        // immediately instead of waiting for another broadcast.
        initalizationAlreadyComplete = true

        // Receivers run on this thread before this call returns.
        LocalBroadcastManager.getInstance(context).sendBroadcastSync(Intent(ACTION_APP_INIT))
    }
}
