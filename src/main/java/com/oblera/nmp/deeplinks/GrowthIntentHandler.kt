/*
 * Routes rewards links into the My page tab. A challenge link opens My page, then the rewards
 * center, then challenge details built from the full URL. Any other path containing the rewards
 * prefix opens only My page and the rewards center. The challenge check must run first because a
 * challenge path also contains the rewards-center prefix, so swapping the checks would never reach
 * the details screen.
 */
package com.oblera.nmp.deeplinks

import android.content.Intent
import android.net.Uri
import com.oblera.nmp.growth.data.SupportChallengeType
import com.oblera.nmp.growth.data.SupportedChallengesTypes
import com.oblera.nmp.growth.navigation.GrowthScreens
import no.fenrivex.android.navigation.NavigationHistory
import no.fenrivex.android.navigation.finnflow.TabKey
import no.fenrivex.mypage.navigation.SettingsScreens

internal class GrowthIntentHandler : IntentHandler {
    override fun createHistory(intent: Intent): NavigationHistory? {
        val uriData = intent.data ?: return null
        val uriPath = uriData.path

        if (uriPath == null) {
            return null
        }

        if (isSupportedRewardsPath(uriData)) {
            return rewardsHistory(uriData)
        }

        if (uriPath.isSupportedRewardsCenterPath()) {
            return rewardsCenterHistory()
        }

        return null
    }

    /**
     * Substring match, so any path containing "/recommerce/rewards" qualifies, including challenge
     * paths that failed the stricter check.
     */
    fun String.isSupportedRewardsCenterPath(): Boolean = this.contains(SUPPORTED_REWARDS_CENTER_PATH)

    fun isSupportedRewardsPath(uri: Uri): Boolean {
        val lastPathSegment = uri.lastPathSegment
        val challengeType = uri.getQueryParameter(TEMPLATE_TYPE_QUERY_PARAM)
        val path = uri.path
        val isRewardsUrlPath = path?.contains(SUPPORTED_REWARDS_PATH) ?: false

        // With a templateType query parameter, that value picks the challenge type; without it,
        // the last path segment is looked up instead. For "/recommerce/rewards/challenge/X" with
        // no query, X must be a known challenge type.
        return if (lastPathSegment == null) {
            false
        } else if (challengeType != null) {
            return isRewardsUrlPath && SupportChallengeType.fromId(challengeType) != null
        } else {
            isRewardsUrlPath && SupportedChallengesTypes.fromId(lastPathSegment) != null
        }
    }

    fun rewardsCenterHistory(): NavigationHistory {
        return NavigationHistory(
            screens = listOf(SettingsScreens.MyPage, GrowthScreens.RewardsCenter),
            tabKey = TabKey.MYPAGE,
        )
    }

    fun rewardsHistory(uriData: Uri): NavigationHistory {
        // The whole URI, query included, is passed to the details screen.
        val urlString = uriData.toString()

        val details = GrowthScreens.ChallengeDetails(urlString)

        return NavigationHistory(
            screens = listOf(SettingsScreens.MyPage, GrowthScreens.RewardsCenter, details),
            tabKey = TabKey.MYPAGE,
        )
    }

    companion object {
        private const val TEMPLATE_TYPE_QUERY_PARAM = "templateType"
        private const val SUPPORTED_REWARDS_PATH = "/recommerce/rewards/challenge"
        private const val SUPPORTED_REWARDS_CENTER_PATH = "/recommerce/rewards"
    }
}
