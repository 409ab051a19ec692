/*
 * Draws a 16 dp info icon, tinted by the theme, that sets the shared tooltip state to true when
 * clicked.
 */
package com.oblera.nmp.profile.card

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp

import com.oblera.nmp.warp.theme.WarpTheme

import no.fenrivex.android.profile.R

class AnonymizedProfileCardTooltipIcon(
    private val showTooltip: MutableState<Boolean>,
) {
    @Composable
    operator fun invoke(modifier: Modifier) {
        // The caller's modifier comes before clickable and size. Clicking sets the state to true
        // rather than toggling it, so a second click leaves the tooltip open.
        Icon(
            modifier = modifier
                .clickable { showTooltip.value = true }
                .size(16.dp),
            painter = painterResource(R.drawable.ic_info),
            contentDescription = stringResource(R.string.profile_card_show_tooltip_content_description),
            tint = WarpTheme.colors.icon.default,
        )
    }
}
