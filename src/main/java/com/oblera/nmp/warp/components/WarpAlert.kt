/*
 * Draws a status message box. The type selects a matched background, outline colour, icon and icon
 * tint from the current WarpTheme. Everything is looked up on each composition, so a theme or mode
 * switch restyles the alert. The title is always shown, and the message line appears only when one
 * is given.
 */
package com.oblera.nmp.warp.components

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import com.oblera.nmp.warp.components.ext.alertBorder
import com.oblera.nmp.warp.theme.WarpTheme

/**
 * Each value selects one status family of tokens. Critical maps to the negative tokens and the
 * error icon. Positive maps to the success icon.
 */
enum class WarpAlertType {
    Info,
    Positive,
    Warning,
    Critical,
}

/**
 * A box that tells of a state: subtle fill, thin outline and a thick stripe on the leading edge,
 * all in the colour of [type], with its icon, [title] and [message].
 */
@Composable
fun WarpAlert(
    modifier: Modifier = Modifier,
    type: WarpAlertType = WarpAlertType.Info,
    title: String,
    message: String? = null,
) {
    val colors = WarpTheme.colors
    // The table gives one subtle fill, one border colour and one icon per type. Adding a type
    // means adding a branch here and in the icon-tint when below.
    val (background, border, icon) = when (type) {
        WarpAlertType.Info -> Triple(colors.background.infoSubtle, colors.border.info, WarpTheme.resources.icons.info)
        WarpAlertType.Positive -> Triple(colors.background.positiveSubtle, colors.border.positive, WarpTheme.resources.icons.success)
        WarpAlertType.Warning -> Triple(colors.background.warningSubtle, colors.border.warning, WarpTheme.resources.icons.warning)
        WarpAlertType.Critical -> Triple(colors.background.negativeSubtle, colors.border.negative, WarpTheme.resources.icons.error)
    }
    // The icon tint comes from the icon token group, not from the border colour. It can therefore
    // differ in shade from the outline.
    val iconColor = when (type) {
        WarpAlertType.Info -> colors.icon.info
        WarpAlertType.Positive -> colors.icon.positive
        WarpAlertType.Warning -> colors.icon.warning
        WarpAlertType.Critical -> colors.icon.negative
    }
    // The same border colour goes to both the stripe colour and the outline colour of alertBorder.
    // The bigger stroke is borderWidth3 and the smaller one is borderWidth1.
    Row(
        modifier = modifier
            .fillMaxWidth()
            .alertBorder(
                bigStrokeWidth = WarpTheme.dimensions.borderWidth3,
                smallStrokeWidth = WarpTheme.dimensions.borderWidth1,
                background = background,
                color = border,
                outlineColor = border,
                shape = WarpTheme.shapes.roundedSmall,
            )
            .padding(WarpTheme.dimensions.space2),
        horizontalArrangement = Arrangement.spacedBy(WarpTheme.dimensions.space1),
    ) {
        // The icon is small and sits before the text column, separated from it by space1.
        WarpIcon(icon = icon, size = WarpTheme.dimensions.icon.small, color = iconColor)
        Column(verticalArrangement = Arrangement.spacedBy(WarpTheme.dimensions.space05)) {
            // The title always uses the default text colour, whatever the type. Only the fill,
            // border and icon carry the status colour.
            WarpText(text = title, color = colors.text.default, style = WarpTextStyle.CaptionStrong)
            // With a null message, the column holds the title alone and no gap is added below it.
            message?.let { WarpText(text = it, color = colors.text.default, style = WarpTextStyle.Caption) }
        }
    }
}
