/*
 * Runs in-app immediate updates through the Play Core update manager, and falls back to a dialog
 * that opens the store listing when no immediate flow is offered or the info lookup fails.
 * attemptImmediateUpdate first checks a five-minute grace window kept in shared object state, then
 * checks Play services, then queries update info and starts the flow under one fixed request code.
 * The hosting activity must pass its results to onActivityResult, which matches that request code
 * and shows retry dialogs. Their buttons call attemptImmediateUpdate again with the grace window
 * skipped. maybeResumeImmediateUpdate restarts a flow that is already in progress.
 */
package no.fenrivex.android.appupgrade

import android.app.Activity
import android.content.Context
import android.content.IntentSender
import com.google.android.gms.common.ConnectionResult
import com.google.android.gms.common.GoogleApiAvailability
import com.google.android.play.core.appupdate.AppUpdateManagerFactory
import com.google.android.play.core.appupdate.AppUpdateOptions
import com.google.android.play.core.install.model.ActivityResult
import com.google.android.play.core.install.model.AppUpdateType
import com.google.android.play.core.install.model.UpdateAvailability
import java.util.concurrent.TimeUnit
import no.fenrivex.alertdialog.FinnAlertDialogBuilder
import no.fenrivex.android.util.crashes.AssertUtils
import no.fenrivex.androidutils.GooglePlay
import no.fenrivex.androidutils.toast
import no.fenrivex.androidutils.ui.wasInstalledBy

object AppUpgradeUtils {
    private const val HUAWEI_APP_GALLERY_PACKAGE = "com.huawei.appmarket"
    /**
     * Both startUpdateFlowForResult calls and onActivityResult use this code, and results that
     * arrive with any other code are ignored.
     */
    private const val REQUEST_CODE_IMMEDIATE_UPDATE: Int = 426

    /**
     * Wall-clock time of the last attempt that passed the Play services check. It is null until
     * then, so the first attempt is never throttled, and as an in-memory object field it lasts
     * only as long as the process.
     */
    private var lastUpdateAttemptTime: Long? = null

    fun maybeResumeImmediateUpdate(activity: Activity) {
        val appUpdateManager = AppUpdateManagerFactory.create(activity)
        // Only a developer-triggered update that is already running is acted on; any other
        // availability, or a failed info lookup, does nothing.
        appUpdateManager.appUpdateInfo.addOnSuccessListener { appUpdateInfo ->
            if (appUpdateInfo.updateAvailability() == UpdateAvailability.DEVELOPER_TRIGGERED_UPDATE_IN_PROGRESS) {
                // If an in-app update is already running, resume the update.
                try {
                    appUpdateManager.startUpdateFlowForResult(
                        appUpdateInfo,
                        activity,
                        AppUpdateOptions.defaultOptions(AppUpdateType.IMMEDIATE),
                        REQUEST_CODE_IMMEDIATE_UPDATE
                    )
                } catch (e: IntentSender.SendIntentException) {
                    // A failed launch of the update intent is reported and shown as a generic
                    // error toast rather than thrown to the caller.
                    AssertUtils.sendException(e)
                    activity.toast(no.fenrivex.dna.R.string.generic_error)
                }
            }
        }
    }

    fun attemptImmediateUpdate(activity: Activity, respectGraceTime: Boolean = true) {
        // With respectGraceTime set, a call within five minutes of the last recorded attempt
        // returns silently; the retry dialogs pass false to bypass this.
        if (respectGraceTime && recentlyAttemptedUpdate()) return

        if (isGooglePlayServicesAvailable(activity)) {
            // The time is recorded before the asynchronous lookup, so the grace window starts even
            // if the lookup fails or no update is offered; calls that end at the missing-services
            // dialog record nothing.
            lastUpdateAttemptTime = System.currentTimeMillis()

            val appUpdateManager = AppUpdateManagerFactory.create(activity)

            // Two listeners sit on the info task: failure shows the store dialog, and success
            // decides below.
            appUpdateManager.appUpdateInfo.addOnFailureListener {
                openDialogAndLaunchGooglePlay(activity)
            }
            // An immediate flow starts only when an update is available and the immediate type is
            // allowed; with no update, or with only flexible updates allowed, the user gets the
            // store dialog instead.
            appUpdateManager.appUpdateInfo.addOnSuccessListener { appUpdateInfo ->
                if (appUpdateInfo.updateAvailability() == UpdateAvailability.UPDATE_AVAILABLE &&
                    appUpdateInfo.isUpdateTypeAllowed(AppUpdateType.IMMEDIATE)
                ) {
                    try {
                        appUpdateManager.startUpdateFlowForResult(
                            appUpdateInfo,
                            activity,
                            AppUpdateOptions.defaultOptions(AppUpdateType.IMMEDIATE),
                            REQUEST_CODE_IMMEDIATE_UPDATE
                        )
                    } catch (e: IntentSender.SendIntentException) {
                        AssertUtils.sendException(e)
                        activity.toast(no.fenrivex.dna.R.string.generic_error)
                    }
                } else {
                    openDialogAndLaunchGooglePlay(activity)
                }
            }
        } else {
            showGooglePlayServicesMissing(activity)
        }
    }

    private fun openDialogAndLaunchGooglePlay(activity: Activity) {
        // The info task completes asynchronously, so the activity may already be gone by now, and
        // the dialog is skipped for a finishing or destroyed activity.
        if (!activity.isDestroyed && !activity.isFinishing) {
            FinnAlertDialogBuilder(activity)
                .setMessage(activity.getString(R.string.app_update_immediate))
                .setPositiveButton(no.fenrivex.dna.R.string.update) { _, _ ->
                    launchGooglePlay(activity)
                }
                .setNegativeButton(no.fenrivex.dna.R.string.cancel, null)
                .create()
                .show()
        }
    }

    private fun launchGooglePlay(activity: Activity) {
        GooglePlay.goToAppListing(activity) {
            activity.toast(no.fenrivex.dna.R.string.generic_error)
        }
    }

    /**
     * True when the last attempt is strictly newer than now minus five minutes; an attempt at
     * 1,000,000 ms counts as recent until now reaches 1,300,000 ms, and a null time gives false.
     */
    private fun recentlyAttemptedUpdate(): Boolean =
        lastUpdateAttemptTime?.let {
            it > System.currentTimeMillis() - TimeUnit.MINUTES.toMillis(5)
        } ?: false

    fun onActivityResult(
        activity: Activity,
        requestCode: Int,
        resultCode: Int
    ) {
        // Only the update request code is handled; RESULT_OK and any other result code fall
        // through the when with no action.
        if (requestCode == REQUEST_CODE_IMMEDIATE_UPDATE) {
            when (resultCode) {
                Activity.RESULT_CANCELED -> {
                    showImmediateUpdateCancelled(activity)
                }
                ActivityResult.RESULT_IN_APP_UPDATE_FAILED -> {
                    showImmediateUpdateFailed(activity)
                }
            }
        }
    }

    /**
     * Any status other than SUCCESS counts as unavailable, including statuses the user could
     * resolve.
     */
    private fun isGooglePlayServicesAvailable(context: Context): Boolean =
        GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(context) == ConnectionResult.SUCCESS

    /**
     * The dialog offers no way forward; OK only dismisses it.
     */
    private fun showGooglePlayServicesMissing(context: Context) {
        FinnAlertDialogBuilder(context)
            .setMessage(context.getString(R.string.app_update_immediate_gms_missing))
            .setPositiveButton(no.fenrivex.dna.R.string.ok_uppercase, null)
            .create()
            .show()
    }

    /**
     * Shown when the user backs out of the immediate flow; the update button retries with the
     * grace window ignored, so it works even right after the cancelled attempt.
     */
    private fun showImmediateUpdateCancelled(
        activity: Activity,
    ) {
        FinnAlertDialogBuilder(activity)
            .setMessage(R.string.app_update_immediate_recommended)
            .setNegativeButton(no.fenrivex.dna.R.string.close, null)
            .setPositiveButton(R.string.app_update_dialog_action_update) { _, _ ->
                attemptImmediateUpdate(activity, false)
            }
            .create()
            .show()
    }

    /**
     * Uses the same retry path as the cancellation dialog, for RESULT_IN_APP_UPDATE_FAILED.
     */
    private fun showImmediateUpdateFailed(
        activity: Activity,
    ) {
        FinnAlertDialogBuilder(activity)
            .setMessage(R.string.app_update_failed_generic)
            .setNegativeButton(no.fenrivex.dna.R.string.close, null)
            .setPositiveButton(no.fenrivex.dna.R.string.try_again) { _, _ ->
                attemptImmediateUpdate(activity, false)
            }
            .create()
            .show()
    }

    /**
     * Delegates to the wasInstalledBy extension with the store package constant above.
     */
    fun isInstalledFromHuaweiAppGallery(context: Context): Boolean =
        context.packageManager.wasInstalledBy(context, HUAWEI_APP_GALLERY_PACKAGE)
}
