/*
 * Declares a service that checks two origin flags from a context and shows a fallback page for a
 * search key, with the filter shown by default.
 */
package no.fenrivex.android.serviceregistry.services

import android.content.Context
import no.ralrizo.search.SearchKey

interface JobProfile {
    fun isFromMinnFinnOnboarding(context: Context): Boolean
    fun isFromMinnFinn(context: Context): Boolean
    fun showFallBackPage(context: Context, searchKey: SearchKey, showFilter: Boolean = true)
}
