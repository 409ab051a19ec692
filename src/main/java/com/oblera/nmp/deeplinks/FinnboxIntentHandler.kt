/*
 * Turns an incoming intent whose URI path starts with /meldinger or /messages into a navigation
 * history that opens the inbox on the messages tab.
 */
package com.oblera.nmp.deeplinks

import android.content.Intent
import no.fenrivex.android.navigation.NavigationHistory
import no.fenrivex.android.navigation.finnflow.TabKey
import no.fenrivex.messaging.finnbox.NewMessagingScreen

class FinnboxIntentHandler : IntentHandler {
    override fun createHistory(intent: Intent): NavigationHistory? {
        val path = intent.data?.path
        // Only the path is checked. An intent with no data or no path compares as false here, so
        // it yields null.
        return if (path?.startsWith("/meldinger") == true || path?.startsWith("/messages") == true) {
            NavigationHistory(listOf(NewMessagingScreen.openInbox(false)), TabKey.MESSAGES)
        } else null
    }
}
