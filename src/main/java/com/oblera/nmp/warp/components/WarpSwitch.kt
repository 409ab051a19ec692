/*
 * Wraps Material's Switch in the theme's colours. The checked state belongs to the caller and is
 * only reported back through onCheckedChange.
 */
package com.oblera.nmp.warp.components

import androidx.compose.material3.Switch
import androidx.compose.material3.SwitchDefaults
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import com.oblera.nmp.warp.theme.WarpTheme

/**
 * An on/off switch in the theme's colours.
 */
@Composable
fun WarpSwitch(
    modifier: Modifier = Modifier,
    checked: Boolean,
    onCheckedChange: (Boolean) -> Unit,
    enabled: Boolean = true,
) {
    val colors = WarpTheme.colors
    // The handle has the same colour whether on or off, and only the track changes: primary when
    // checked, the disabled background when not. Disabled-state colours are left at Material's
    // defaults.
    Switch(
        checked = checked,
        onCheckedChange = onCheckedChange,
        modifier = modifier,
        enabled = enabled,
        colors = SwitchDefaults.colors(
            checkedThumbColor = colors.components.switch.handleBackground,
            checkedTrackColor = colors.background.primary,
            uncheckedThumbColor = colors.components.switch.handleBackground,
            uncheckedTrackColor = colors.background.disabled,
            uncheckedBorderColor = colors.border.default,
        ),
    )
}
