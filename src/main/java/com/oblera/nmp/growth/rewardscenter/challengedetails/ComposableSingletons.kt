/*
 * Holds one composable lambda as a shared instance. It draws a back-arrow icon with the localized
 * "back" content description and the theme's default icon tint.
 */
package com.oblera.nmp.growth.rewardscenter.challengedetails

import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import com.oblera.nmp.warp.theme.WarpTheme
import no.fenrivex.dna.R

@Suppress("ktlint:standard:property-naming", "ktlint:standard:function-naming")
internal object `ComposableSingletons$ChallengeDetailsScreenKt` {
    internal val `lambda-1` =
        @Composable {
            Icon(
                painter = painterResource(id = R.drawable.ic_arrow_back_primary_24dp),
                contentDescription = stringResource(id = R.string.back),
                tint = WarpTheme.colors.icon.default
            )
        }
}
