/*
 * Builds intents that always name MainActivity as their explicit target. The action-and-URI form
 * and the plain notification form therefore both open the main activity rather than whatever
 * handler Android would resolve.
 */
package no.fenrivex.android.injection

import android.content.Context
import android.content.Intent
import android.net.Uri
import no.fenrivex.android.notifications.IntentFactory
import no.fenrivex.android.ui.homepage.MainActivity

class FinnIntentFactory : IntentFactory {
    override fun createIntent(action: String, uri: Uri, packageContext: Context): Intent {
        return Intent(action, uri, packageContext, MainActivity::class.java)
    }

    override fun createNotificationIntent(context: Context): Intent {
        return Intent(context, MainActivity::class.java)
    }
}
