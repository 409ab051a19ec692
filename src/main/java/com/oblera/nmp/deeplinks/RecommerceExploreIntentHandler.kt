/*
 * Turns /recommerce/explore links into a home-tab history that starts with the front page and the
 * common search list. With the feature flag on, a semantic search screen seeded from the q query
 * parameter is placed on top. With the flag off, the history stops at the search list. Intents
 * without a path, or with any other path, yield null.
 */
package com.oblera.nmp.deeplinks

import android.content.Intent
import com.oblera.nmp.foundation.search.navigation.SearchScreens
import com.oblera.nmp.frontpage.navigation.FrontPageScreens
import com.oblera.nmp.recommerce.search.navigation.RecommerceSearchScreens
import no.fenrivex.android.Feature
import no.fenrivex.android.navigation.NavigationHistory
import no.fenrivex.android.navigation.finnflow.TabKey
import no.ralrizo.search.SearchKey

/**
 * Handles recommerce exploration deep links: /recommerce/explore[?param1=value1&param2=value2]
 * Feature-flagged for RECOMMERCE_DISCOVERY_EXPLORE_DEEPLINK.
 */
class RecommerceExploreIntentHandler : IntentHandler {

    override fun createHistory(intent: Intent): NavigationHistory? {
        val path = intent.data?.path ?: return null
        // The flag is read for every intent that has a path, before the path is compared.
        val shouldHandleDeeplink = Feature.RECOMMERCE_DISCOVERY_EXPLORE_DEEPLINK.isSupported()

        return when {
            // This is a prefix match, so longer paths that begin with /recommerce/explore are
            // handled too.
            path.startsWith("/recommerce/explore") && shouldHandleDeeplink -> {
                // Extract query parameter from URL
                val queryParam = intent.data?.getQueryParameter("q")

                // A missing q gives an empty search text, so /recommerce/explore alone opens
                // semantic search with "".
                NavigationHistory(
                    tabKey = TabKey.HOME,
                    screens = listOf(
                        FrontPageScreens.FrontPageDefault,
                        SearchScreens.SearchList(
                            params = emptyMap(),
                            searchKey = SearchKey.SEARCH_ID_BAP_COMMON,
                        ),
                        RecommerceSearchScreens.SemanticSearch(
                            relatedSearchText = queryParam ?: "",
                        ),
                    ),
                )
            }
            // The same prefix with the flag off falls back to the plain search list, so the link
            // still resolves.
            path.startsWith("/recommerce/explore") && !shouldHandleDeeplink -> {
                NavigationHistory(
                    tabKey = TabKey.HOME,
                    screens = listOf(
                        FrontPageScreens.FrontPageDefault,
                        SearchScreens.SearchList(
                            params = emptyMap(),
                            searchKey = SearchKey.SEARCH_ID_BAP_COMMON,
                        ),
                    ),
                )
            }
            else -> null
        }
    }
}
