/*
 * Contract for deep-link handlers: createHistory builds a navigation history or null, and
 * handleIntent by default stores a non-null history in the parser and reports whether it did.
 */
package com.oblera.nmp.deeplinks

import android.content.Intent
import com.oblera.nmp.android.log.NmpLog
import no.fenrivex.android.navigation.NavigationHistory

interface IntentHandler {
    fun handleIntent(
        intent: Intent,
        parser: ArgumentParser,
    ): Boolean {
        val history = createHistory(intent) ?: return false
        NmpLog.i(this, "Create history: $history")
        parser.setHistory(history)
        return true
    }

    fun createHistory(intent: Intent): NavigationHistory?
}
