package no.fenrivex.android.appupgrade

import android.app.Activity
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter

import androidx.core.content.ContextCompat
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner

/**
 * Starts the app update when the backend says this version is too old: by the broadcast
 * [UpgradeRequired.ACTION] while the activity is started, or by the extra
 * [UpgradeRequired.EXTRA] on the intent that starts the activity. An update that was interrupted
 * is resumed when the activity resumes.
 */
class ApplicationUpdateReceiverComponent : DefaultLifecycleObserver {

    private var receiver: BroadcastReceiver? = null

    fun checkUpgradeRequired(activity: Activity, intent: Intent?) {
        if (intent?.getBooleanExtra(UpgradeRequired.EXTRA, false) == true) {
            AppUpgradeUtils.attemptImmediateUpdate(activity)
        }
    }

    override fun onStart(owner: LifecycleOwner) {
        val activity = owner as? Activity ?: return
        val upgradeReceiver = object : BroadcastReceiver() {
            override fun onReceive(context: Context, intent: Intent) {
                AppUpgradeUtils.attemptImmediateUpdate(activity)
            }
        }
        ContextCompat.registerReceiver(
            activity,
            upgradeReceiver,
            IntentFilter(UpgradeRequired.ACTION),
            ContextCompat.RECEIVER_NOT_EXPORTED,
        )
        receiver = upgradeReceiver
    }

    override fun onResume(owner: LifecycleOwner) {
        (owner as? Activity)?.let { AppUpgradeUtils.maybeResumeImmediateUpdate(it) }
    }

    override fun onStop(owner: LifecycleOwner) {
        val activity = owner as? Activity ?: return
        receiver?.let { activity.unregisterReceiver(it) }
        receiver = null
    }
}

/**
 * How "this app version is no longer supported" is passed on inside the app.
 */
object UpgradeRequired {
    const val ACTION = "no.fenrivex.android.appupgrade.UPGRADE_REQUIRED"
    const val EXTRA = "UPGRADE_REQUIRED"

    /**
     * Tells the started activity, if any, to update the app.
     */
    fun send(context: Context) {
        context.sendBroadcast(Intent(ACTION).setPackage(context.packageName))
    }
}
