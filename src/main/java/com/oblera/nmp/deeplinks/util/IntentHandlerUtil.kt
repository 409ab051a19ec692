/*
 * Turns a URI into in-app navigation, with an outside activity as the fallback. withUri wraps the
 * URI in a VIEW intent and first tries navigateToDestination. That method asks the ArgumentParser
 * for a history and hands its last screen to the navigator. Only when that fails, and the caller
 * allows starting activities, does withUri try an external handler.
 */
package com.oblera.nmp.deeplinks.util

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.widget.Toast
import com.oblera.nmp.deeplinks.ArgumentParser
import no.fenrivex.android.navigation.NavigationDestination
import no.fenrivex.android.navigation.finnflow.TabKey
import no.fenrivex.android.navigation.getNavigator
import no.fenrivex.dna.R

class IntentHandlerUtil(private val argumentParser: ArgumentParser) {
    fun withUri(context: Context, uri: Uri, canStartActivity: Boolean): Boolean {
        var success = false
        val intent = Intent(Intent.ACTION_VIEW, uri)

        success = navigateToDestination(intent, context)

        if (!success && canStartActivity) {
            val shouldAttemptToHandleIntent = argumentParser.shouldAttemptToHandleIntent(intent)
            val componentName = intent.resolveActivity(context.packageManager)

            // Succeeds only when the parser accepts the intent and an installed activity resolves
            // it. If the parser accepts the intent but no activity resolves it, a toast is shown
            // and false is returned.
            success = shouldAttemptToHandleIntent && componentName != null
            if (success) {
                context.startActivity(intent)
            } else if (shouldAttemptToHandleIntent) {
                Toast.makeText(context, R.string.no_browser_installed, Toast.LENGTH_SHORT).show()
            }
        }

        return success
    }

    fun navigateToDestination(intent: Intent, context: Context): Boolean {
        return findDestination(intent)?.let {
            getNavigator(context).set(context, it.screen)
            true
        } ?: false
    }

    data class Destination(val screen: NavigationDestination, val tabKey: TabKey?)

    fun findDestination(intent: Intent): Destination? {
        val history = argumentParser.createHistory(intent)

        return history?.let {
            // The last element of the history stack is taken as the target screen. A null history
            // gives a null Destination, so navigateToDestination returns false.
            Destination(screen = it.stack.last(), tabKey = it.tab)
        }
    }
}
