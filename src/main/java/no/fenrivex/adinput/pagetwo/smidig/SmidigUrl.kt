/*
 * Joins the app's web server base with a path, first dropping one trailing slash from the base.
 */
package no.fenrivex.adinput.pagetwo.smidig

import kotlin.text.dropLast
import kotlin.text.last
import no.fenrivex.android.AppEnvironment

object SmidigUrl {
    fun construct(path: String) =
        removeLastSlashFromUrl(AppEnvironment.webServer) + path

    /**
     * Only one slash is removed. An empty base makes last() throw NoSuchElementException.
     */
    private fun removeLastSlashFromUrl(url: String) = if (url.last().toString() == "/") url.dropLast(1) else url
}
