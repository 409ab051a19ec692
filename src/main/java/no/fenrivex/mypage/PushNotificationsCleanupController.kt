/*
 * Trims stored push notification data when Android reports, through the controller's memory-trim
 * callback, that the app's UI has gone out of view.
 */
package no.fenrivex.mypage

import android.content.ComponentCallbacks2

import androidx.compose.runtime.internal.StabilityInferred

import com.birkett.controllers.Controller

import no.fenrivex.android.notifications.push.PushNotificationsDb

@StabilityInferred(parameters = 0)
class PushNotificationsCleanupController(private val pushNotificationsDb: PushNotificationsDb) : Controller() {
    override fun onTrimMemory(level: Int) {
        super.onTrimMemory(level)
        // Only this exact level triggers the trim. Any other level, including a more severe one,
        // is passed to super alone and leaves the database untouched.
        if (level == ComponentCallbacks2.TRIM_MEMORY_UI_HIDDEN) {
            pushNotificationsDb.trimData()
        }
    }
}
