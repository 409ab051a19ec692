/*
 * Turns review deep links into a My Page tab history that opens feedback input for a trade. A link
 * is handled only when its last path segment is one of validPaths and it carries a tradeId query
 * parameter; otherwise the result is null.
 */
package com.oblera.nmp.deeplinks

import android.content.Intent

import no.fenrivex.android.navigation.NavigationHistory
import no.fenrivex.android.navigation.finnflow.TabKey
import no.fenrivex.mypage.navigation.SettingsScreens
import no.fenrivex.trustcomponent.navigation.TrustScreens

internal class TrustIntentHandler : IntentHandler {
    override fun createHistory(intent: Intent): NavigationHistory? =
        intent.data?.let { uriData ->
            if (!validPaths.contains(uriData.lastPathSegment)) return@let null
            // The tradeId value is passed as is to FeedbackInput.
            uriData.getQueryParameter("tradeId")?.let {
                NavigationHistory(
                    listOf(
                        SettingsScreens.MyPage,
                        TrustScreens.FeedbackInput(it)
                    ),
                    TabKey.MYPAGE
                )
            }
        }
}
