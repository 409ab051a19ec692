/*
 * Holds two composable lambdas that draw the challenge details info section from the info part of
 * the mock response. They differ only in markdown mode and width.
 */
package com.oblera.nmp.growth.rewardscenter.challengedetails.sections

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import com.oblera.nmp.growth.mock.mockChallengeDetailsResponse
import com.oblera.nmp.warp.theme.WarpTheme

object `ComposableSingletons$InfoSectionKt` {
    /**
     * Plain-text variant with markdown set to false; unlike lambda_2, its modifier has no
     * fillMaxWidth.
     */
    internal val lambda_1: @Composable () -> Unit = {
        ChallengeDetailsInfoSection(
            modifier = Modifier.background(WarpTheme.colors.background.default),
            infoSection = mockChallengeDetailsResponse().sections.info,
            markdown = false,
        )
    }

    /**
     * Same info data with markdown set to true, filling the full width.
     */
    internal val lambda_2: @Composable () -> Unit = {
        ChallengeDetailsInfoSection(
            modifier = Modifier
                .fillMaxWidth()
                .background(WarpTheme.colors.background.default),
            infoSection = mockChallengeDetailsResponse().sections.info,
            markdown = true,
        )
    }
}
