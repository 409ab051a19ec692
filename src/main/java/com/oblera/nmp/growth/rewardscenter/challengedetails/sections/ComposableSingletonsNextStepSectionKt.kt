/*
 * Holds five composable lambdas that each draw the challenge details next-step section at full
 * width on the default background, one per response state. Two base mocks, the plain challenge
 * response and the completed voucher reward response, are each shown as they are and again with
 * their context marked completed. A fifth lambda shows the active voucher reward response.
 * Navigation requests go to an empty callback, so pressing anything in these renders does nothing.
 */
package com.oblera.nmp.growth.rewardscenter.challengedetails.sections

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import com.oblera.nmp.growth.mock.mockActiveVoucherRewardResponse
import com.oblera.nmp.growth.mock.mockChallengeDetailsResponse
import com.oblera.nmp.growth.mock.mockCompletedVoucherRewardResponse
import com.oblera.nmp.warp.theme.WarpTheme

object `ComposableSingletons$NextStepSectionKt` {
    internal val lambda_1: @Composable () -> Unit = {
        ChallengeDetailsNextStepSection(
            modifier = Modifier
                .fillMaxWidth()
                .background(WarpTheme.colors.background.default),
            response = mockChallengeDetailsResponse(),
            onRewardCenterNavigatorNavigationRequested = {},
        )
    }

    /**
     * Builds the response from one mock call and its context from a second call, then sets only
     * completed to true; every other field stays as the mock gives it.
     */
    internal val lambda_2: @Composable () -> Unit = {
        ChallengeDetailsNextStepSection(
            modifier = Modifier
                .fillMaxWidth()
                .background(WarpTheme.colors.background.default),
            response = mockChallengeDetailsResponse().copy(
                context = mockChallengeDetailsResponse().context.copy(completed = true)
            ),
            onRewardCenterNavigatorNavigationRequested = {},
        )
    }

    internal val lambda_3: @Composable () -> Unit = {
        ChallengeDetailsNextStepSection(
            modifier = Modifier
                .fillMaxWidth()
                .background(WarpTheme.colors.background.default),
            response = mockCompletedVoucherRewardResponse(),
            onRewardCenterNavigatorNavigationRequested = {},
        )
    }

    internal val lambda_4: @Composable () -> Unit = {
        ChallengeDetailsNextStepSection(
            modifier = Modifier
                .fillMaxWidth()
                .background(WarpTheme.colors.background.default),
            response = mockActiveVoucherRewardResponse(),
            onRewardCenterNavigatorNavigationRequested = {},
        )
    }

    /**
     * Same pattern as lambda_2 applied to the completed voucher reward mock, forcing
     * context.completed to true.
     */
    internal val lambda_5: @Composable () -> Unit = {
        ChallengeDetailsNextStepSection(
            modifier = Modifier
                .fillMaxWidth()
                .background(WarpTheme.colors.background.default),
            response = mockCompletedVoucherRewardResponse().copy(
                context = mockCompletedVoucherRewardResponse().context.copy(completed = true)
            ),
            onRewardCenterNavigatorNavigationRequested = {},
        )
    }
}
