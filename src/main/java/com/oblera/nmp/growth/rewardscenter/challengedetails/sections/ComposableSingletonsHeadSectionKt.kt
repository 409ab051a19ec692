/*
 * Holds one composable lambda that draws the challenge details head section at full width on the
 * theme's default background, using the sample response from mockChallengeDetailsResponse.
 */
package com.oblera.nmp.growth.rewardscenter.challengedetails.sections

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import com.oblera.nmp.growth.mock.mockChallengeDetailsResponse
import com.oblera.nmp.warp.theme.WarpTheme

object `ComposableSingletons$HeadSectionKt` {
    /**
     * The whole mock response is passed as data, not just one of its sections.
     */
    internal val lambda_1: @Composable () -> Unit = {
        ChallengeDetailsHeadSection(
            modifier = Modifier
                .fillMaxWidth()
                .background(WarpTheme.colors.background.default),
            data = mockChallengeDetailsResponse(),
        )
    }
}
