/*
 * Turns a deep link whose last path segment is in lastSegments into a history holding only MyPage
 * on the MYPAGE tab. For example, ".../my-page" matches, while ".../my-page/x" does not. Any other
 * URI, or none, yields null.
 */
package no.fenrivex.android.deeplinks

import android.content.Intent

import androidx.compose.runtime.internal.StabilityInferred

import com.oblera.nmp.deeplinks.IntentHandler

import no.fenrivex.android.navigation.NavigationHistory
import no.fenrivex.android.navigation.finnflow.TabKey
import no.fenrivex.mypage.navigation.SettingsScreens

@StabilityInferred(parameters = 0)
class FinnMyPageIntentHandler : IntentHandler {
    override fun createHistory(intent: Intent): NavigationHistory? =
        if (intent.data?.lastPathSegment in lastSegments) {
            NavigationHistory(
                listOf(SettingsScreens.MyPage),
                TabKey.MYPAGE,
            )
        } else {
            null
        }
}
