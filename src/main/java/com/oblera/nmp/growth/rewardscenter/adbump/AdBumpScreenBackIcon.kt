/*
 * Draws the back-arrow icon tinted with the theme's default icon colour, using the localized back
 * string as its accessibility description.
 */
package com.oblera.nmp.growth.rewardscenter.adbump

import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import com.oblera.nmp.warp.theme.WarpTheme
import no.fenrivex.dna.R

@Composable
fun AdBumpScreenBackIcon() {
    Icon(
        painter = painterResource(id = R.drawable.ic_arrow_back_primary_24dp),
        contentDescription = stringResource(R.string.back),
        tint = WarpTheme.colors.icon.default,
    )
}
