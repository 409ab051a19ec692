/*
 * Renders a TJM button model either as clickable link-coloured text or as a Warp button, choosing
 * the path from the model's type. For the button path, the model's type is mapped onto a Warp
 * button style. The external-link flag adds a trailing icon and its accessibility description, but
 * only on the button path. Whether the control is enabled comes from the model's nullable disabled
 * flag.
 */
package com.oblera.nmp.mobility.tjm.shared.layout.ui

import androidx.compose.foundation.clickable
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource

import com.oblera.nmp.mobility.tjm.shared.layout.model.TjmItemModel
import com.oblera.nmp.warp.components.WarpButton
import com.oblera.nmp.warp.components.WarpButtonStyle
import com.oblera.nmp.warp.components.WarpText
import com.oblera.nmp.warp.components.WarpTextStyle
import com.oblera.nmp.warp.theme.WarpTheme

import no.fenrivex.dna.R

@Composable
internal fun TjmButton(
    modifier: Modifier = Modifier,
    button: TjmItemModel.Button,
    isExternalLink: Boolean,
    onClick: () -> Unit,
) {
    // The icon and its description are only handed to WarpButton, so a Link-type item drawn as
    // text shows no external-link icon.
    val icon =
        if (isExternalLink) {
            R.drawable.ic_external_link_16dp
        } else {
            null
        }
    val iconContentDescription =
        if (isExternalLink) {
            R.string.opens_in_browser
        } else {
            null
        }

    // A null disabled value counts as enabled; only an explicit true disables the control.
    val enabled = button.disabled != true

    when (button.type) {
        TjmItemModel.Button.Type.Link -> {
            WarpText(
                text = button.text,
                modifier = Modifier.clickable(enabled = enabled, onClick = onClick).then(modifier),
                color = WarpTheme.colors.text.link,
                style = WarpTextStyle.Title4,
            )
        }

        else -> {
            WarpButton(
                text = button.text,
                onClick = onClick,
                modifier = modifier,
                enabled = enabled,
                style =
                    when (button.type) {
                        TjmItemModel.Button.Type.Link -> {
                            WarpButtonStyle.Quiet
                        }

                        // Unknown and Confirm share the Primary style, while Dismiss maps to
                        // UtilityQuiet.
                        TjmItemModel.Button.Type.Unknown -> WarpButtonStyle.Primary
                        TjmItemModel.Button.Type.Primary -> WarpButtonStyle.Primary
                        TjmItemModel.Button.Type.Secondary -> WarpButtonStyle.Secondary
                        TjmItemModel.Button.Type.NegativeQuiet -> WarpButtonStyle.NegativeQuiet
                        TjmItemModel.Button.Type.Quiet -> WarpButtonStyle.Quiet
                        TjmItemModel.Button.Type.Dismiss -> WarpButtonStyle.UtilityQuiet
                        TjmItemModel.Button.Type.Confirm -> WarpButtonStyle.Primary
                    },
                icon = icon,
                iconDescription = iconContentDescription?.let { stringResource(it) },
                iconRight = true,
            )
        }
    }
}
