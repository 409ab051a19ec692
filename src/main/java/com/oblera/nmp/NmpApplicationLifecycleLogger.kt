/*
 * Logs every activity lifecycle callback under one tag and checks the size of each saved instance
 * state. After an activity's state has been written, the bundle size is measured in KB, logged,
 * and reported as a critical exception once it passes the threshold. It is only an observer:
 * nothing is thrown and no activity behaviour changes.
 */
package com.oblera.nmp

import android.app.Activity
import android.app.Application
import android.os.Bundle
import android.os.TransactionTooLargeException
import com.oblera.nmp.android.log.NmpLog
import no.fenrivex.android.navigation.util.ParcelSizeUtil
import no.fenrivex.android.util.crashes.AssertUtils

internal class NmpApplicationLifecycleLogger : Application.ActivityLifecycleCallbacks {

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
        NmpLog.i(LC_TAG, "onActivityCreated $activity")
    }

    override fun onActivityStarted(activity: Activity) {
        NmpLog.i(LC_TAG, "onActivityStarted $activity")
    }

    override fun onActivityResumed(activity: Activity) {
        NmpLog.i(LC_TAG, "onActivityResumed $activity")
    }

    override fun onActivityPaused(activity: Activity) {
        NmpLog.i(LC_TAG, "onActivityPaused $activity")
    }

    override fun onActivityStopped(activity: Activity) {
        NmpLog.i(LC_TAG, "onActivityStopped $activity")
    }

    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {
        NmpLog.i(LC_TAG, "onActivitySaveInstanceState $activity")
    }

    override fun onActivityPostSaveInstanceState(activity: Activity, outState: Bundle) {
        NmpLog.i(LC_TAG, "onActivityPostSaveInstanceState $activity")
        // Runs in the post-save callback, so the bundle already holds everything the activity
        // wrote into it.
        detektLargeBundleIssue(outState)
        super.onActivityPostSaveInstanceState(activity, outState)
    }

    fun detektLargeBundleIssue(bundle: Bundle) {
        val sizeInKB = with(ParcelSizeUtil) { bundle.sizeInKB() }
        val bundleSizeMessage = "Saving Activity state with a Bundle size of $sizeInKB KB"
        NmpLog.i(LC_TAG, bundleSizeMessage)
        // The limit is strict: 250 KB passes, but 251 KB sends a TransactionTooLargeException that
        // wraps the logged message. It is reported, not thrown.
        if (sizeInKB > LARGE_BUNDLE_SIZE_THRESHOLD_KB) {
            AssertUtils.sendCriticalException(TransactionTooLargeException(bundleSizeMessage))
        }
    }

    override fun onActivityDestroyed(activity: Activity) {
        NmpLog.i(LC_TAG, "onActivityDestroyed $activity")
    }

    private companion object {
        private const val LC_TAG = "ApplicationEvent"
        /**
         * Measured in KB, to match the value returned by sizeInKB().
         */
        private const val LARGE_BUNDLE_SIZE_THRESHOLD_KB = 250
    }
}
