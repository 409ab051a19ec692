/*
 * Maps links whose path is exactly "/" or "/app" onto the default front page in the home tab. The
 * host check runs first, so a host whose first label is excluded for the build flavor yields null
 * even for a matching path.
 */
package com.oblera.nmp.deeplinks

import android.content.Intent
import android.net.Uri
import com.oblera.nmp.frontpage.navigation.FrontPageScreens
import no.fenrivex.android.Flavor
import no.fenrivex.android.navigation.NavigationHistory
import no.fenrivex.android.navigation.finnflow.TabKey

class FrontPageIntentHandler : IntentHandler {

    override fun createHistory(intent: Intent): NavigationHistory? {
        if (isExcludedSubDomain(intent.data)) return null
        // Matching is exact, so "/app/" or a missing path returns null.
        return when (intent.data?.path) {
            PATH_EMPTY, PATH_APP -> NavigationHistory(
                screens = listOf(FrontPageScreens.FrontPageDefault),
                tabKey = TabKey.HOME,
            )

            else -> null
        }
    }

    /**
     * Whether the first label of the host is a subdomain excluded for the current flavor.
     */
    fun isExcludedSubDomain(uri: Uri?): Boolean {
        if (uri == null) return false
        val host = uri.host ?: return false
        val hostParts = host.split('.')
        // A host without dots is taken whole as its first label.
        val subDomain = hostParts.first()

        return getExcludedSubDomains().contains(subDomain)
    }

    /**
     * This when is an expression with no else, so every Flavor value needs a branch here; only
     * TORI excludes a subdomain.
     */
    fun getExcludedSubDomains(): List<String> = when (Flavor.fromBuildConfig()) {
        Flavor.FINN -> emptyList()
        Flavor.TORI -> listOf("autot")
        Flavor.DBA -> emptyList()
        Flavor.BLOCKET -> emptyList()
    }

    private companion object {
        private const val PATH_EMPTY = "/"
        private const val PATH_APP = "/app"
    }
}
