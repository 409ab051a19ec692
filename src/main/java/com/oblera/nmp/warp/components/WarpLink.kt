/*
 * Draws a tappable link: the text and, if given, a small trailing icon sit in one row, both tinted
 * with the theme's link colour. The caller's modifier carries the click, so the whole row calls
 * onClick.
 */
package com.oblera.nmp.warp.components

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import com.oblera.nmp.warp.theme.WarpIconResource
import com.oblera.nmp.warp.theme.WarpTheme

/**
 * Tappable text in the link colour, with an optional icon after it.
 */
@Composable
fun WarpLink(
    text: String,
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
    style: WarpTextStyle = WarpTextStyle.Body,
    trailingIcon: WarpIconResource? = null,
) {
    // clickable goes on the caller's modifier, so the tap area is the whole row, including the gap
    // between text and icon.
    Row(
        modifier = modifier.clickable(onClick = onClick),
        horizontalArrangement = Arrangement.spacedBy(WarpTheme.dimensions.space05),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        WarpText(text = text, color = WarpTheme.colors.text.link, style = style)
        // With a null trailingIcon only the text is drawn, and spacedBy adds no gap after a single
        // child.
        trailingIcon?.let {
            WarpIcon(icon = it, size = WarpTheme.dimensions.icon.small, color = WarpTheme.colors.text.link)
        }
    }
}
