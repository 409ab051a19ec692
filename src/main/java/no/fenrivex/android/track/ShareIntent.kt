package no.fenrivex.android.track

import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import no.fenrivex.android.track.pulse.event.PulseVertical
import no.fenrivex.androidutils.PendingIntentUtils

/**
 * Wraps this share intent in a chooser titled [shareTitle]. The app the user picks is reported to
 * ObjectShareCallbackReceiver, which tracks the share of ad [adId] in [pulseVertical].
 */
fun Intent.createShareIntent(
    context: Context,
    adId: Long,
    shareTitle: String,
    pulseVertical: PulseVertical,
): Intent {
    val callback = Intent(context, ObjectShareCallbackReceiver::class.java)
        .putExtra("AD_ID", adId)
        .putExtra("VERTICAL", pulseVertical.vertical)
        .putExtra("SUB_VERTICAL", pulseVertical.subVertical)
    val pendingIntent = PendingIntent.getBroadcast(
        context,
        adId.hashCode(),
        callback,
        PendingIntentUtils.flagsUpdateCurrentImmutable()
    )
    return Intent.createChooser(this, shareTitle, pendingIntent.intentSender)
}
