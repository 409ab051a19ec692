/*
 * Wraps the Material 3 DropdownMenuItem so that each menu item takes its text and icon colours
 * from the theme's warpColors palette. Every caller argument passes straight through unchanged.
 * Colours are fixed here and have no parameter, so callers cannot override them. Defaults match
 * Material's own: enabled, MenuDefaults content padding and a remembered interaction source.
 */
package no.fenrivex.ui.components.compose

import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.MenuDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import theme.FinnTheme

@Composable
fun StyledDropdownMenuItem(
    text: @Composable () -> Unit,
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
    leadingIcon: (@Composable () -> Unit)? = null,
    trailingIcon: (@Composable () -> Unit)? = null,
    enabled: Boolean = true,
    contentPadding: PaddingValues = MenuDefaults.DropdownMenuItemContentPadding,
    interactionSource: MutableInteractionSource = remember { MutableInteractionSource() },
) {
    // Enabled and disabled states get separate text and icon colours, while the leading and
    // trailing icons share one token in each state.
    val colors = MenuDefaults.itemColors(
        textColor = FinnTheme.warpColors.text.default,
        leadingIconColor = FinnTheme.warpColors.icon.default,
        trailingIconColor = FinnTheme.warpColors.icon.default,
        disabledTextColor = FinnTheme.warpColors.text.disabled,
        disabledLeadingIconColor = FinnTheme.warpColors.icon.disabled,
        disabledTrailingIconColor = FinnTheme.warpColors.icon.disabled,
    )
    // The enabled flag picks which of the two colour sets Material applies.
    DropdownMenuItem(
        modifier = modifier,
        text = text,
        onClick = onClick,
        leadingIcon = leadingIcon,
        trailingIcon = trailingIcon,
        enabled = enabled,
        colors = colors,
        contentPadding = contentPadding,
        interactionSource = interactionSource,
    )
}
