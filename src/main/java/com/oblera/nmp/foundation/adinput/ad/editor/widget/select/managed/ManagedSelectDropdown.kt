package com.oblera.nmp.foundation.adinput.ad.editor.widget.select.managed

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.stringResource

import com.oblera.nmp.warp.components.WarpIcon
import com.oblera.nmp.warp.theme.WarpIconResources
import com.oblera.nmp.warp.theme.WarpTheme

import no.fenrivex.dna.R

import theme.FinnTheme

// Small sparkles icon, tagged for UI tests
internal val sparklesIcon: @Composable () -> Unit = {
    WarpIcon(
        modifier = Modifier.testTag("Sparkles"),
        icon = WarpIconResources.sparkles,
        size = WarpTheme.dimensions.icon.small,
    )
}

// Placeholder text shown when nothing is selected
internal val notSelectedText: @Composable () -> Unit = {
    Text(
        text = stringResource(R.string.string_not_selected),
        color = FinnTheme.warpColors.text.subtle,
        style = FinnTheme.typography.body,
    )
}

/**
 * This is the same icon with the same "Sparkles" test tag as sparklesIcon. A test looking up that
 * tag can match either one, and may find more than one node when both are shown.
 */
internal val sparklesItemIcon: @Composable () -> Unit = {
    WarpIcon(
        modifier = Modifier.testTag("Sparkles"),
        icon = WarpIconResources.sparkles,
        size = WarpTheme.dimensions.icon.small,
    )
}
