/*
 * Opens a shared favourites list from a link whose path contains either the current or the legacy
 * marker. The share screen is placed above My Page on the my-page tab, and the last path segment
 * becomes the share code. Missing data or a missing last segment yields null.
 */
package com.oblera.nmp.deeplinks

import android.content.Intent
import no.fenrivex.android.navigation.NavigationHistory
import no.fenrivex.android.navigation.finnflow.TabKey
import no.fenrivex.favorites.ui.navigation.FavoritesScreens
import no.fenrivex.mypage.navigation.SettingsScreens

/**
 * Handles shared favoritelist intents
 */
class SharedFavoritesIntentHandler : IntentHandler {
    override fun createHistory(intent: Intent): NavigationHistory? {
        val uri = intent.data
        // The marker may appear anywhere in the path. For example, /delt-favorittliste/abc gives
        // share code abc.
        val sharedFavoriteList =
            uri != null && uri.path?.contains("delt-favorittliste") == true
        val legacySharedFavoriteList =
            uri != null && uri.path?.contains("sharedfavoritelist") == true
        if (sharedFavoriteList || legacySharedFavoriteList) {
            uri ?: return null

            uri.lastPathSegment?.let {
                return NavigationHistory(
                    tabKey = TabKey.MYPAGE,
                    screens = listOf(
                        SettingsScreens.MyPage,
                        FavoritesScreens.FavoritesScreenShare(shareCode = it),
                    ),
                )
            }
        }
        return null
    }
}
