/*
 * Holds a composable lambda that draws the 24dp back-arrow drawable, with the localized back
 * string as its content description and the theme's default icon tint.
 */
package com.oblera.nmp.growth.rewardscenter

import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import com.oblera.nmp.warp.theme.WarpTheme
import no.fenrivex.dna.R

internal val backIcon =
    @Composable {
        Icon(
            painter = painterResource(R.drawable.ic_arrow_back_primary_24dp),
            contentDescription = stringResource(R.string.back),
            tint = WarpTheme.colors.icon.default,
        )
    }
