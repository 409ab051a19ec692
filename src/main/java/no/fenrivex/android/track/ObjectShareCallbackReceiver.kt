/*
 * Handles the broadcast that reports which app the user picked to share an object, and records a
 * share event for it. The chosen component's package name is matched by prefix in the order of the
 * when branches. This selects one of four ShareTracking calls, each given the AD_ID, VERTICAL and
 * SUB_VERTICAL extras.
 */
package no.fenrivex.android.track

import android.content.BroadcastReceiver
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import no.fenrivex.android.track.domain.ShareTracking
import no.fenrivex.android.track.pulse.event.PulseVertical

class ObjectShareCallbackReceiver : BroadcastReceiver() {

    override fun onReceive(context: Context, intent: Intent) {
        val component = intent.extras?.get(Intent.EXTRA_CHOSEN_COMPONENT) as? ComponentName
        component?.packageName.let { shareTarget ->
            val id = intent.getLongExtra("AD_ID", 0)
            val vertical = PulseVertical(
                intent.getStringExtra("VERTICAL") ?: "",
                intent.getStringExtra("SUB_VERTICAL")
            )

            when {
                shareTarget?.startsWith("com.facebook.katana") == true ->
                    ShareTracking.trackShareObjectOnFacebook(context, id, vertical)
                shareTarget?.startsWith("com.twitter") == true ->
                    ShareTracking.trackShareObjectOnTwitter(context, id, vertical)
                shareTarget?.launchesPopularIMApp() == true ->
                    ShareTracking.trackShareObjectInIMApp(context, id, vertical)
                // When the extras hold no chosen component, shareTarget is null, no branch matches
                // and nothing is tracked.
                shareTarget != null ->
                    ShareTracking.trackShareObjectOther(context, id, vertical)
            }
        }
    }

    // Apps not in this list are tracked as other shares
    private fun String.launchesPopularIMApp() =
        startsWith("com.twitter") ||            // Twitter
            startsWith("com.Slack") ||             // Slack
            startsWith("com.google.android.talk") || // Google hangouts
            startsWith("com.facebook.orca") ||     // FB Messenger
            startsWith("com.google.android.apps.messaging") || // Messages (default SMS app in android)
            startsWith("com.skype")                // Skype

}
