/*
 * Opens the favorites folder above My page in the My page tab when the path is exactly one of
 * favoritePaths; any other path, or a link with no data, returns null.
 */
package com.oblera.nmp.deeplinks

import android.content.Intent
import com.oblera.nmp.deeplinks.util.favoritePaths
import no.fenrivex.android.navigation.NavigationHistory
import no.fenrivex.android.navigation.finnflow.TabKey
import no.fenrivex.favorites.ui.navigation.FavoritesScreens
import no.fenrivex.mypage.navigation.SettingsScreens

class NmpFavoritesIntentHandler : IntentHandler {
    override fun createHistory(intent: Intent): NavigationHistory? {
        val path = intent.data?.path

        if (favoritePaths.contains(path).not()) return null

        return NavigationHistory(
            screens = listOf(SettingsScreens.MyPage, FavoritesScreens.FavoritesFolder),
            tabKey = TabKey.MYPAGE,
        )
    }
}
