/*
 * Builds an ad input notification whose tap restarts MainActivity in a fresh task, with a prebuilt
 * back stack in the new ad tab that opens the editor for the given params above the user's ads
 * list.
 */
package no.fenrivex.android.adinput

import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import androidx.core.app.NotificationCompat
import no.fenrivex.adinput.ad.editor.AdInputEditorScreen
import no.fenrivex.adinput.myads.view.MyAdsScreen
import no.fenrivex.adinput.notification.AdInputNotificationBuilder
import no.fenrivex.android.domain.AdInputEditorParams
import no.fenrivex.android.navigation.finnflow.TabKey
import no.fenrivex.android.navigation.flow.Flow
import no.fenrivex.android.navigation.flow.History
import no.fenrivex.android.notifications.R
import no.fenrivex.android.notifications.settings.NotificationConfig
import no.fenrivex.android.ui.homepage.MainActivity
import no.fenrivex.androidutils.PendingIntentUtils

/**
 * Implementation of [AdInputNotificationBuilder] whose notifications open the ad input editor
 * on top of the user's ads in the new ad tab.
 */
class FinnAdInputNotificationBuilder(private val context: Context) : AdInputNotificationBuilder {

    override fun getNotificationBuilder(
        params: AdInputEditorParams,
        intentRequestCode: Int
    ): NotificationCompat.Builder {
        // With setOnlyAlertOnce, posting again under the same id updates the notification silently
        // instead of alerting again.
        val builder = NotificationCompat.Builder(context, NotificationConfig.OTHER)
            .setSmallIcon(R.drawable.ic_notification_small)
            .setOnlyAlertOnce(true)

        val intent = Intent(context, MainActivity::class.java)
        // NEW_TASK together with CLEAR_TASK drops any existing task, so the restored history does
        // not stack on screens that are already open.
        intent.flags =
            Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
        // Push order sets the back stack: MyAdsScreen goes first, so pressing back from the editor
        // lands on the ads list.
        val history = History.builderForTab(TabKey.NEWAD)
            .push(MyAdsScreen())
            .push(AdInputEditorScreen(params = params))
            .build()
        Flow.addHistory(intent, history)

        // The request code is part of a PendingIntent's identity but extras are not, so distinct
        // codes keep each notification's params apart.
        builder.setContentIntent(
            PendingIntent.getActivity(
                context,
                intentRequestCode,
                intent,
                PendingIntentUtils.flagsCancelCurrentImmutable()
            )
        )

        return builder
    }
}
