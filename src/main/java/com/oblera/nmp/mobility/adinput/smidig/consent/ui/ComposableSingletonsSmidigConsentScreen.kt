/*
 * Provides a shared composable lambda that draws the back-arrow icon with a localized label and
 * the theme's default icon tint.
 */
package com.oblera.nmp.mobility.adinput.smidig.consent.ui

import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import com.oblera.nmp.warp.theme.WarpTheme
import no.fenrivex.dna.R

/**
 * The string resource also serves as the accessibility label that screen readers announce.
 */
internal val backArrowIcon: @Composable () -> Unit = {
    Icon(
        painter = painterResource(
            id = R.drawable.ic_arrow_back_primary_24dp,
        ),
        contentDescription = stringResource(
            id = R.string.back,
        ),
        tint = WarpTheme.colors.icon.default,
    )
}
