/*
 * Declares the one click-tracking callback, which receives a Context from the caller.
 */
package no.fenrivex.android.search.resultpage

import android.content.Context

interface SearchCallbackHandler {
    fun trackClickReadAboutTJM(context: Context)
}
