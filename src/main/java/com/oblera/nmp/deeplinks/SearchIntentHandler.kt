/*
 * Resolves search links to a home-tab history rooted at the front page. The shared URI parser is
 * tried first, and if it returns parameters and a search key, the matching search list is opened.
 * Only when that parser yields nothing is the exact path /bap/browse.html checked, which opens the
 * browse exploration screen instead. Every other link gives null.
 */
package com.oblera.nmp.deeplinks

import android.content.Intent
import com.oblera.nmp.foundation.search.navigation.SearchScreens
import com.oblera.nmp.frontpage.navigation.FrontPageScreens
import no.fenrivex.android.navigation.NavigationHistory
import no.fenrivex.android.navigation.finnflow.TabKey
import no.fenrivex.bapexplore.navigation.ExploreBapScreens
import no.fenrivex.searchdata.parseUriToParamsAndSearchKey

class SearchIntentHandler : IntentHandler {
    override fun createHistory(intent: Intent): NavigationHistory? {
        // Early return, if we can send user to SearchList directly
        parseUriToParamsAndSearchKey(intent.data)?.let { (searchParams, searchKey) ->
            return NavigationHistory(
                tabKey = TabKey.HOME,
                screens = listOf(
                    FrontPageScreens.FrontPageDefault,
                    SearchScreens.SearchList(
                        params = searchParams,
                        searchKey = searchKey,
                    ),
                ),
            )
        }

        // The path excludes the query string, so /bap/browse.html?x=1 still matches, but any other
        // path does not.
        val navPath = intent.data?.path
        return when (navPath) {
            "/bap/browse.html" -> {
                NavigationHistory(
                    tabKey = TabKey.HOME,
                    screens = listOf(
                        FrontPageScreens.FrontPageDefault,
                        ExploreBapScreens.ExploreBap,
                    ),
                )
            }

            else -> null
        }
    }
}
