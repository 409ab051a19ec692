/*
 * Holds six composable lambdas that draw the reward section at full width on the default
 * background, each from the reward part of a mock response. The challenge mock appears as given,
 * then with its ad marked completed, then with its ad removed. The completed and active voucher
 * mocks appear as given, and the active one appears again with its progress rewritten.
 */
package com.oblera.nmp.growth.rewardscenter.challengedetails.sections

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import com.oblera.nmp.growth.data.ProgressType
import com.oblera.nmp.growth.mock.mockActiveVoucherRewardResponse
import com.oblera.nmp.growth.mock.mockChallengeDetailsResponse
import com.oblera.nmp.growth.mock.mockCompletedVoucherRewardResponse
import com.oblera.nmp.warp.theme.WarpTheme

object `ComposableSingletons$RewardSectionKt` {
    internal val lambda_1: @Composable () -> Unit = {
        RewardSection(
            modifier = Modifier
                .fillMaxWidth()
                .background(WarpTheme.colors.background.default),
            rewardSection = mockChallengeDetailsResponse().sections.reward,
        )
    }

    /**
     * Safe calls mean a null reward gives a null section, and a null ad stays null; otherwise only
     * ad.completed changes, to true.
     */
    internal val lambda_2: @Composable () -> Unit = {
        RewardSection(
            modifier = Modifier
                .fillMaxWidth()
                .background(WarpTheme.colors.background.default),
            rewardSection = mockChallengeDetailsResponse().sections.reward?.copy(
                ad = mockChallengeDetailsResponse().sections.reward?.ad?.copy(
                    completed = true,
                ),
            ),
        )
    }

    /**
     * Keeps every reward field but drops the ad, so the section is shown without one; the result
     * is null if the mock has no reward.
     */
    internal val lambda_3: @Composable () -> Unit = {
        RewardSection(
            modifier = Modifier
                .fillMaxWidth()
                .background(WarpTheme.colors.background.default),
            rewardSection = mockChallengeDetailsResponse().sections.reward?.copy(
                ad = null,
            ),
        )
    }

    internal val lambda_4: @Composable () -> Unit = {
        RewardSection(
            modifier = Modifier
                .fillMaxWidth()
                .background(WarpTheme.colors.background.default),
            rewardSection = mockCompletedVoucherRewardResponse().sections.reward,
        )
    }

    internal val lambda_5: @Composable () -> Unit = {
        RewardSection(
            modifier = Modifier
                .fillMaxWidth()
                .background(WarpTheme.colors.background.default),
            rewardSection = mockActiveVoucherRewardResponse().sections.reward,
        )
    }

    /**
     * Replaces progress with step 1 of a total of 4 and type STEP, while other progress fields
     * come from the mock; a null progress or null reward stays null.
     */
    internal val lambda_6: @Composable () -> Unit = {
        RewardSection(
            modifier = Modifier
                .fillMaxWidth()
                .background(WarpTheme.colors.background.default),
            rewardSection = mockActiveVoucherRewardResponse().sections.reward?.copy(
                progress = mockActiveVoucherRewardResponse().sections.reward?.progress?.copy(
                    total = 4,
                    current = 1,
                    type = ProgressType.STEP,
                ),
            ),
        )
    }
}
