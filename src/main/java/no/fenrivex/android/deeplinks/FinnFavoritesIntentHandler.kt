/*
 * Maps a deep-link intent whose URI path is in favoritePaths to a history with the favorites
 * folder on top of MyPage, under the MYPAGE tab. Any other path, or an intent without data, yields
 * null.
 */
package no.fenrivex.android.deeplinks

import android.content.Intent

import androidx.compose.runtime.internal.StabilityInferred

import com.oblera.nmp.deeplinks.IntentHandler
import com.oblera.nmp.deeplinks.util.favoritePaths

import no.fenrivex.android.navigation.NavigationDestination
import no.fenrivex.android.navigation.NavigationHistory
import no.fenrivex.android.navigation.finnflow.TabKey
import no.fenrivex.favorites.ui.navigation.FavoritesScreens
import no.fenrivex.mypage.navigation.SettingsScreens

@StabilityInferred(parameters = 0)
class FinnFavoritesIntentHandler : IntentHandler {
    override fun createHistory(intent: Intent): NavigationHistory? {
        if (intent.data?.path !in favoritePaths) return null
        // MyPage sits below the folder, so going back from the folder lands on MyPage.
        return NavigationHistory(
            listOf<NavigationDestination>(SettingsScreens.MyPage, FavoritesScreens.FavoritesFolder),
            TabKey.MYPAGE,
        )
    }
}
