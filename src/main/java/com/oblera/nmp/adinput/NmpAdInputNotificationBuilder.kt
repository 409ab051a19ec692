/*
 * Builds the notification for the ad input editor. The builder uses the OTHER channel, and a tap
 * opens NmpActivity in a fresh task with a deeplink to the editor for the given params. Only the
 * icon, alert behaviour and tap action are set here, so the caller adds the title and text.
 */
package com.oblera.nmp.adinput

import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import androidx.core.app.NotificationCompat
import com.oblera.nmp.NmpActivity
import com.oblera.nmp.foundation.adinput.notification.AdInputNotificationBuilder
import no.fenrivex.android.domain.AdInputEditorParams
import no.fenrivex.android.navigation.NotificationDeeplink
import no.fenrivex.android.navigation.getNavigator
import no.fenrivex.android.notifications.R
import no.fenrivex.android.notifications.settings.NotificationConfig
import no.fenrivex.androidutils.PendingIntentUtils

class NmpAdInputNotificationBuilder(val context: Context): AdInputNotificationBuilder {
    override fun getNotificationBuilder(
        params: AdInputEditorParams,
        intentRequestCode: Int
    ): NotificationCompat.Builder {
        val mBuilder = NotificationCompat.Builder(context, NotificationConfig.OTHER)
            .setSmallIcon(R.drawable.ic_notification_small)
            .setOnlyAlertOnce(true)
        val resultIntent = Intent(context, NmpActivity::class.java)
        // CLEAR_TASK works only together with NEW_TASK, so the tap replaces any existing task
        // rather than stacking on top of it.
        resultIntent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
        context.getNavigator().addDeeplinkToIntent(
            context,
            resultIntent,
            NotificationDeeplink.AdInputEditor(params)
        )

        mBuilder.setContentIntent(
            PendingIntent.getActivity(
                context,
                intentRequestCode,
                resultIntent,
                PendingIntentUtils.flagsCancelCurrentImmutable()
            )
        )

        return mBuilder
    }
}
