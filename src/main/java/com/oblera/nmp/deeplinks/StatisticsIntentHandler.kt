/*
 * Maps statistics and buy-extra-visibility deep links to a back stack on the My Page tab.
 * createHistory reads the URI path, tries the statistics-details check before the visibility
 * check, and passes the whole URI to the matching builder. A missing path, an unmatched path or an
 * unreadable ad id yields null. Both builders put MyPage, MyAds and the ad's management screen
 * beneath the target screen, which receives the full URI as a string.
 */
package com.oblera.nmp.deeplinks

import android.content.Intent
import android.net.Uri

import com.oblera.nmp.foundation.adinput.entrypoints.navigation.AdInputScreens

import no.fenrivex.android.Feature
import no.fenrivex.android.navigation.NavigationHistory
import no.fenrivex.android.navigation.finnflow.TabKey
import no.fenrivex.mypage.navigation.SettingsScreens
import no.fenrivex.recommerce.adinput.statistics.navigation.StatisticsScreens

class StatisticsIntentHandler : IntentHandler {

    override fun createHistory(intent: Intent): NavigationHistory? {
        val uriData = intent.data ?: return null
        val path = uriData.path ?: return null
        return when {
            path.isSupportedStatisticsDetailsPath() -> statisticsDetailsHistory(uriData)
            path.isSupportedBuyExtraVisibilityPath() -> buyExtraVisibilityHistory(uriData)
            else -> null
        }
    }

    fun String.isSupportedBuyExtraVisibilityPath(): Boolean {
        // While this feature flag reports supported, visibility links are not handled, and
        // createHistory returns null for them.
        val isVisibilityOptionsDisabled = Feature.DISABLE_NATIVE_RECOMMERCE_BUY_EXTRA_VISIBILITY_VIEW.isSupported()
        val startsWithVisibilityOptions = startsWith("/recommerce/visibility-options")
        return startsWithVisibilityOptions && !isVisibilityOptionsDisabled
    }

    fun String.isSupportedStatisticsDetailsPath(): Boolean {
        // The receiver is parsed again as a Uri. For example, "/recommerce/statistics/12345"
        // passes, while "/recommerce/statistics" and "/recommerce/statistics/abc" fail because
        // what follows the prefix is not a Long.
        Uri.parse(this).path?.let { path ->
            val isStatsFlow = path.startsWith("/recommerce/statistics")
            if (!isStatsFlow) return false
            // The remainder of the path has to be a numeric ad id
            path.removePrefix("/recommerce/statistics").trimStart('/').toLongOrNull() ?: return false
            return true
        }
        return false
    }

    fun statisticsDetailsHistory(uriData: Uri): NavigationHistory? {
        val path = uriData.path ?: return null
        // Uses the same extraction as the check, so "/recommerce/statistics/12345" gives 12345 for
        // AdManagement.
        val id = path.removePrefix("/recommerce/statistics").trimStart('/').toLongOrNull() ?: return null

        return NavigationHistory(
            tabKey = TabKey.MYPAGE,
            screens = listOf(
                SettingsScreens.MyPage,
                AdInputScreens.MyAds,
                AdInputScreens.AdManagement(id),
                StatisticsScreens.StatisticsDetailsScreen(uriData.toString())
            )
        )
    }

    fun buyExtraVisibilityHistory(uriData: Uri): NavigationHistory? {
        val queryParameterId = "adId"
        // The ad id comes only from the adId query parameter: "?adId=42" gives 42, and a missing
        // or non-numeric value returns null.
        val id = uriData.getQueryParameter(queryParameterId)?.toLongOrNull() ?: return null
        return NavigationHistory(
            tabKey = TabKey.MYPAGE,
            screens = listOf(
                SettingsScreens.MyPage,
                AdInputScreens.MyAds,
                AdInputScreens.AdManagement(id),
                StatisticsScreens.BuyExtraVisibility(uriData.toString())
            )
        )
    }

    companion object
}
