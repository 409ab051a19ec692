/*
 * Draws a check box with an optional label in one toggleable row. The enabled flag selects every
 * colour up front, and the private box composable draws the square from those colours and the
 * checked value.
 */
package com.oblera.nmp.warp.components

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.selection.toggleable
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.semantics.Role
import com.oblera.nmp.warp.theme.WarpTheme

/**
 * A check box with its [label] (or [labelContent]) beside it; tapping either toggles [checked].
 */
@Composable
fun WarpCheckbox(
    modifier: Modifier = Modifier,
    label: String = "",
    checked: Boolean,
    onCheckedChange: (Boolean) -> Unit,
    enabled: Boolean = true,
    labelContent: (@Composable () -> Unit)? = null,
) {
    // Each colour pair switches to disabled tokens when enabled is false. The selected fill and
    // border use the primary tokens only while enabled.
    val colors = WarpTheme.colors
    val styleColors = WarpCheckboxStyleColors(
        text = if (enabled) colors.text.default else colors.text.disabled,
        extraText = colors.text.subtle,
        background = if (enabled) colors.background.default else colors.background.disabledSubtle,
        border = if (enabled) colors.border.default else colors.border.disabled,
        selectedBackground = if (enabled) colors.background.primary else colors.background.disabled,
        selectedBorder = if (enabled) colors.border.primary else colors.border.disabled,
    )
    // The whole row is toggleable, so a tap on the label counts too. onCheckedChange receives the
    // negated checked value, while disabled rows ignore taps. Role.Checkbox lets accessibility
    // services announce the row as a check box.
    Row(
        modifier = modifier.toggleable(
            value = checked,
            enabled = enabled,
            role = Role.Checkbox,
            onValueChange = onCheckedChange,
        ),
        horizontalArrangement = Arrangement.spacedBy(WarpTheme.dimensions.space1),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        CheckBox(checked, styleColors)
        // labelContent takes precedence over label. With neither given, only the box is drawn.
        if (labelContent != null) {
            labelContent()
        } else if (label.isNotEmpty()) {
            WarpText(text = label, color = styleColors.text)
        }
    }
}

/**
 * The box of a WarpCheckbox, with the check mark fading in while [checked].
 */
@Composable
private fun CheckBox(checked: Boolean, styleColors: WarpCheckboxStyleColors) {
    // The box is a square of checkbox.iconHeight. The fill and the border switch on checked
    // together and share roundedSmall, so their corners line up.
    Box(
        modifier = Modifier
            .size(WarpTheme.dimensions.components.checkbox.iconHeight)
            .background(
                if (checked) styleColors.selectedBackground else styleColors.background,
                WarpTheme.shapes.roundedSmall,
            )
            .border(
                WarpTheme.dimensions.borderWidth1,
                if (checked) styleColors.selectedBorder else styleColors.border,
                WarpTheme.shapes.roundedSmall,
            ),
        contentAlignment = Alignment.Center,
    ) {
        AnimatedVisibility(visible = checked, content = WarpCheckboxCheckMark)
    }
}
