package no.fenrivex.android.notifications

import android.content.Context
import android.content.Intent
import android.net.Uri

/**
 * Builds the intents that notifications open, aimed at the app's own activity.
 */
interface IntentFactory {
    fun createIntent(action: String, uri: Uri, packageContext: Context): Intent

    fun createNotificationIntent(context: Context): Intent
}
