/*
 * Implements the notification library's IntentFactory so that each intent it requests targets
 * NmpActivity in this app.
 */
package com.oblera.nmp.notifications

import android.content.Context
import android.content.Intent
import android.net.Uri

import com.oblera.nmp.NmpActivity

import no.fenrivex.android.notifications.IntentFactory

/**
 * Every intent built here is explicit and opens NmpActivity.
 */
class NmpIntentFactory : IntentFactory {
    /**
     * Keeps the given action and data uri, so NmpActivity can read the link it was opened with.
     */
    override fun createIntent(action: String, uri: Uri, packageContext: Context): Intent {
        return Intent(action, uri, packageContext, NmpActivity::class.java)
    }

    override fun createNotificationIntent(context: Context): Intent {
        return Intent(context, NmpActivity::class.java)
    }
}
